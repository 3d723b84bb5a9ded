package com.drateto.app

import androidx.compose.runtime.Composable
import com.drateto.app.ui.CallGuardApp

/** 主界面：登录路由或五个标签页。 */
@Composable
fun MainScreen() {
    CallGuardApp()
}
