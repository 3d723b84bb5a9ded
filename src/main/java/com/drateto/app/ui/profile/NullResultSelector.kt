package com.drateto.app.ui.profile

/**
 * NullResultSelector — 对任意输入都返回 null。
 */
internal val NullResultSelector: (Any?) -> Any? = { null }
