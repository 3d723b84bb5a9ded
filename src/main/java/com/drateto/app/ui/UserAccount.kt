package com.drateto.app.ui

/** 用户账号信息 */
data class UserAccount(
    val phone: String = "138****0000",
    val phoneRaw: String = "",
    val nickname: String = "AI 体验官",
    val avatarEmoji: String = "🛡️",
    val isLoggedIn: Boolean = true,
    val vipLevel: VipLevel = VipLevel.FREE,
    val vipExpireAt: Long = 0,
    val loginAt: Long = 0,
    val aiQuotaRemaining: Int = 0,
    val aiQuotaUsedToday: Int = 0,
    val registrationDaysAgo: Int = 0,
    val memberId: String = "",
    val memberPassword: String = "",
    val memberJwt: String = ""
)
