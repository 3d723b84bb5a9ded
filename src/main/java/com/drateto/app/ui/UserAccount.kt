package com.drateto.app.ui

/** 用户账号信息 */
data class UserAccount(
    val phone: String = "138****0000",
    val phoneRaw: String = "",
    val nickname: String = "AI 体验官",
    val avatarEmoji: String = "🛡️",
    val isLoggedIn: Boolean = true,
    val vipLevel: MembershipTier = MembershipTier.FREE,
    val vipExpireAt: Long = 0,
    val loginAt: Long = 0,
    val aiQuota: Int = 0,
    val aiQuotaUsed: Int = 0,
    val registrationDays: Int = 0,
    val memberId: String = "",
    val memberPassword: String = "",
    val memberJwt: String = ""
)
