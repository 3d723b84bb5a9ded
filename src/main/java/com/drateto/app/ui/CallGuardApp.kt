/*
 * Top-level screen that switches between the login screen and the main tabbed area, driven by the
 * logged-in flag in the auth state. Once logged in, MainTabs keeps the selected tab index. The
 * bottom bar writes that index and the content area draws the matching screen. Each entry's
 * position in the tabs list is the index that MainTabs maps to a screen, so the list and that
 * mapping must stay in the same order.
 */
package com.drateto.app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.AutoAwesome as OutlinedAutoAwesome
import androidx.compose.material.icons.outlined.BarChart as OutlinedBarChart
import androidx.compose.material.icons.outlined.History as OutlinedHistory
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.Person as OutlinedPerson
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.drateto.app.ui.ai.AiShareScreen
import com.drateto.app.ui.auth.LoginScreen
import com.drateto.app.ui.calllog.RecordsScreen
import com.drateto.app.ui.home.DashboardScreen
import com.drateto.app.ui.profile.SettingsScreen
import com.drateto.app.ui.stats.StatsScreen
import detect.AiDetectClient

/**
 * Each entry's position is its tab index, so reordering or inserting entries without updating the
 * when block in MainTabs puts the wrong screen under a label. For example, index 3 always renders
 * AiShareScreen.
 */
val tabs = listOf(
    TabItem("首页", Icons.Filled.Home, Icons.Outlined.OutlinedHome),
    TabItem("记录", Icons.Filled.History, Icons.Outlined.OutlinedHistory),
    TabItem("统计", Icons.Filled.BarChart, Icons.Outlined.OutlinedBarChart),
    TabItem("AI共享", Icons.Filled.AutoAwesome, Icons.Outlined.OutlinedAutoAwesome),
    TabItem("我的", Icons.Filled.Person, Icons.Outlined.OutlinedPerson),
)

@Composable
fun CallGuardApp(authViewModel: AuthViewModel = hiltViewModel()) {
    // collectAsState recomposes this function on every authState emission, but only isLoggedIn
    // decides what is shown.
    val userState by authViewModel.authState.collectAsState()
    // The client is created outside AnimatedContent, so the same instance is kept across login and
    // logout transitions and is recreated only if CallGuardApp leaves composition.
    val aiDetectClient = remember { AiDetectClient() }

    // Keyed on a Boolean, so the content swaps only when isLoggedIn flips. During the fade, the
    // outgoing and incoming content are both briefly composed.
    AnimatedContent(
        targetState = userState.isLoggedIn,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "loginRoute",
    ) { isLoggedIn ->
        if (!isLoggedIn) {
            // The same authViewModel instance observed above is handed to the login screen, so
            // auth changes it makes reach this function through authState.
            LoginScreen(
                authViewModel,
                aiDetectClient,
                {},
            )
        } else {
            MainTabs()
        }
    }
}

@Composable
private fun MainTabs() {
    // An Int is saveable, so the index survives configuration changes. It starts at 0, the first
    // entry in tabs.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            NavigationBar {
                // The forEachIndexed index is both what marks an item selected and what its click
                // stores.
                tabs.forEachIndexed { index, tab ->
                    NavigationBarItem(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        icon = {
                            Icon(
                                imageVector = if (selectedTab == index) tab.selectedIcon else tab.unselectedIcon,
                                contentDescription = tab.label,
                            )
                        },
                        label = { Text(tab.label) },
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        AnimatedContent(
            targetState = selectedTab,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "tabSwitch",
        ) { tab ->
            when (tab) {
                // Every screen gets the Scaffold's inner padding so its content is not drawn under
                // the bottom bar. The when has no else branch, but selectedTab only receives
                // indices of tabs, so it stays within 0 to 4.
                0 -> DashboardScreen(modifier = Modifier.padding(padding))
                1 -> RecordsScreen(modifier = Modifier.padding(padding))
                2 -> StatsScreen(modifier = Modifier.padding(padding))
                3 -> AiShareScreen(modifier = Modifier.padding(padding))
                4 -> SettingsScreen(modifier = Modifier.padding(padding))
            }
        }
    }
}
