/*
 * Holds the profile screen's fixed UI pieces as composable lambdas: the top bar and its title,
 * icons, button labels, list headings, empty-list messages and the upgrade-offer dialog text. Each
 * is a val on a singleton object, so each lambda is built once and the same instance is handed to
 * every caller. The receiver type decides where a piece fits: RowScope lambdas match Material3
 * button content slots, LazyItemScope lambdas match lazy list item slots, and plain lambdas match
 * slots such as icons, titles and labels.
 */
package com.drateto.app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp
import com.drateto.app.ui.components.EmptyState

object ComposableSingletons {
    val profileTitleContent: @Composable () -> Unit = {
        Text(text = "我的", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    }

    /**
     * This reuses profileTitleContent as the title. Setting the container to the theme background keeps the
     * bar the same colour as the screen.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val topAppBarContent: @Composable () -> Unit = {
        TopAppBar(
            title = profileTitleContent,
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
        )
    }

    val addNumberIconContent: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Add, contentDescription = "添加号码")
    }

    /**
     * The 4.dp spacer sits inside the same list item, so the gap above the list-management heading
     * moves with the heading.
     */
    val listSectionTitleContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            "名单管理",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The hint tells the user to tap the bottom-right add control and says that added numbers are
     * always blocked.
     */
    val blacklistEmptyContent: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            "黑名单为空",
            "点击右下角添加号码，将一律拦截",
        )
    }

    val whitelistEmptyContent: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            "白名单为空",
            "白名单号码不会被拦截",
        )
    }

    /**
     * The tint is fixed white at 0.85 alpha rather than a theme colour, so it does not change
     * between light and dark themes.
     */
    val logoutIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Logout,
            contentDescription = "退出登录",
            tint = Color.White.copy(alpha = 0.85f),
        )
    }

    /**
     * The white text colour is fixed here and overrides whatever content colour the enclosing
     * button supplies.
     */
    val copyButtonContent: @Composable RowScope.() -> Unit = {
        Text("复制", color = Color.White)
    }

    val openPortalButtonContent: @Composable RowScope.() -> Unit = {
        Text("打开来电矩阵门户", color = Color.White)
    }

    /**
     * Uses a fixed ARGB colour instead of a theme colour, so the upgrade button text looks the
     * same in every theme.
     */
    val upsellButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "开通 AI 尊享版 · 无限识别",
            color = Color(0xFF4E342E),
            fontWeight = FontWeight.SemiBold,
        )
    }

    val activateNowButtonContent: @Composable RowScope.() -> Unit = {
        Text("立即开通")
    }

    val notNowButtonContent: @Composable RowScope.() -> Unit = {
        Text("暂不")
    }

    val upsellTitleContent: @Composable () -> Unit = {
        Text(text = "开通 AI 尊享版")
    }

    /**
     * Newlines and "·" characters inside one string lay out the feature list, and the last line
     * marks the offer as a demo.
     */
    val upsellTextContent: @Composable () -> Unit = {
        Text(
            "尊享版包含：\n· AI 号码无限识别\n· 云端骚扰库实时同步\n· 伪基站智能预警\n· 家庭成员守护报告\n\n(演示版，点击下方开通即可体验)",
        )
    }

    /**
     * The tint comes from colorScheme.error, so the delete icon follows the active theme's error
     * colour.
     */
    val deleteIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "删除",
            tint = MaterialTheme.colorScheme.error,
        )
    }

    val addButtonContent: @Composable RowScope.() -> Unit = {
        Text("添加")
    }

    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("取消")
    }

    val phoneNumberLabelContent: @Composable () -> Unit = {
        Text(text = "电话号码")
    }
}
