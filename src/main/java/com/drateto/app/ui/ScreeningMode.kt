package com.drateto.app.ui

/** 拦截模式；[value] 为 DataStore 中保存、拦截服务读取的字符串。 */
enum class ScreeningMode(val value: String) {
    SMART("smart"),
    STRICT("strict"),
    ANTI_FRAUD("anti_fraud"),
    CONTACTS_ONLY("contacts_only"),
}
