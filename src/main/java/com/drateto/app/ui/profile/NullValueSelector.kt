package com.drateto.app.ui.profile

/**
 * NullValueSelector — 对任意输入都返回 null。
 */
internal val NullValueSelector: (Any?) -> Any? = { null }
