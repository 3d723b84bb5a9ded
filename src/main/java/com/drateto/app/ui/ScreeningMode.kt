package com.drateto.app.ui

/** 拦截模式；[value] 为 DataStore 中保存、拦截服务读取的字符串，[label] 为首页显示的名称。 */
enum class ScreeningMode(val value: String, val label: String) {
    SMART("smart", "智能"),
    STRICT("strict", "严格"),
    ANTI_FRAUD("anti_fraud", "反诈"),
    CONTACTS_ONLY("contacts_only", "仅联系人"),
}
