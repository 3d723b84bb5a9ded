package com.drateto.app.ui.profile

/**
 * NullValueSelector — 对任意输入都返回 null。
 */
private val NullValueSelector: (Any?) -> Any? = { null }
