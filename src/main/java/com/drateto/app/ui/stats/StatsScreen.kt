package com.drateto.app.ui.stats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.drateto.app.ui.CallLogViewModel
import com.drateto.app.ui.HomeViewModel
import com.drateto.app.ui.components.StatCard

/** 数据统计：由本地拦截记录与名单得出的数字，以及说明卡片。 */
@Composable
fun StatsScreen(
    modifier: Modifier = Modifier,
    callLogViewModel: CallLogViewModel = hiltViewModel(),
    homeViewModel: HomeViewModel = hiltViewModel(),
) {
    val logs by callLogViewModel.callLogs.collectAsState()
    val todayRejected by homeViewModel.todayRejectedCount.collectAsState()
    val blacklistCount by homeViewModel.blacklistCount.collectAsState()
    val whitelistCount by homeViewModel.whitelistCount.collectAsState()
    val rejected = logs.count { it.action == "reject" }
    val rate = if (logs.isEmpty()) 0 else rejected * 100 / logs.size

    Column(modifier.fillMaxSize()) {
        StatsTopAppBar()
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                StatCard("记录总数", "${logs.size}", Modifier.weight(1f))
                StatCard("累计拦截", "$rejected", Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                StatCard("今日拦截", "$todayRejected", Modifier.weight(1f))
                StatCard("拦截率", "$rate%", Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                StatCard("黑名单", "$blacklistCount", Modifier.weight(1f))
                StatCard("白名单", "$whitelistCount", Modifier.weight(1f))
            }
            Card(Modifier.fillMaxWidth()) { StatsCardContent() }
        }
    }
}

