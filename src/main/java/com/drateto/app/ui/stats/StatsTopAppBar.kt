/*
 * Draws the statistics screen's top app bar with a fixed bold title and no navigation or action
 * icons.
 */
package com.drateto.app.ui.stats

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * StatsTopAppBar.kt — 统计页顶部应用栏
 *
 * 粗体标题文字，使用 background 色作为栏背景。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatsTopAppBar() {
    // Using the background color as the container lets the bar blend into the page; the opt-in is
    // needed because TopAppBar is experimental.
    TopAppBar(
        title = {
            Text(
                text = "数据统计",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
