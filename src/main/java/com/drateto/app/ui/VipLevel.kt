package com.drateto.app.ui

/** 会员等级；[value] 为 DataStore 中保存的字符串。 */
enum class VipLevel(val value: String) {
    FREE("free"),
    VIP("vip"),
}
