/*
 * Stores and exposes user preferences held in one preferences DataStore reached through the
 * application context. Each exposed Flow maps the same data stream, so any change to any key
 * re-runs every mapping and emits a freshly defaulted value. The suspend functions read a single
 * snapshot with first(), and deviceIdHash also writes a value back on first use. Top-level key
 * constants let writer code edit the very keys the flows read, alongside a few extra keys that
 * UserPrefs itself never maps.
 */
package com.drateto.app.ui

import ai.share.repository.hash
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * 用户偏好持久化（DataStore）。
 */
@Singleton
class UserPrefs @Inject constructor(
    @ApplicationContext val appContext: Context,
) {
    /**
     * The quoted strings are the storage identity: renaming one orphans data already saved under
     * the old name, while the Kotlin property names can change freely.
     */
    object PreferenceKeys {
        val protectionEnabledKey = booleanPreferencesKey("protection_enabled")
        val interceptModeKey = stringPreferencesKey("intercept_mode")
        val onboardingDoneKey = booleanPreferencesKey("onboarding_done")
        val userPhoneKey = stringPreferencesKey("user_phone")
        val userPhoneRawKey = stringPreferencesKey("user_phone_raw")
        val userNicknameKey = stringPreferencesKey("user_nickname")
        val userAvatarKey = stringPreferencesKey("user_avatar")
        val userLoggedInKey = booleanPreferencesKey("user_logged_in")
        val userVipLevelKey = stringPreferencesKey("user_vip_level")
        val userVipExpireKey = longPreferencesKey("user_vip_expire")
        val userLoginAtKey = longPreferencesKey("user_login_at")
        val aiQuotaKey = intPreferencesKey("ai_quota")
        val aiQuotaUsedKey = intPreferencesKey("ai_quota_used")
        val registrationDaysKey = intPreferencesKey("registration_days")
        val deviceIdHashKey = stringPreferencesKey("device_id_hash")
        val aiLastScanAtKey = longPreferencesKey("ai_last_scan_at")
        val memberIdKey = stringPreferencesKey("member_id")
        val memberPasswordKey = stringPreferencesKey("member_password")
        val memberJwtKey = stringPreferencesKey("member_jwt")
    }

    companion object {
        /**
         * Alias of the same key object, so reads and writes through it hit the same stored entry
         * as aiLastScanAtKey.
         */
        val KEY_AI_LAST_SCAN_AT = PreferenceKeys.aiLastScanAtKey
    }

    /** 全局保护开关 */
    val protectionEnabledFlow: Flow<Boolean> = appContext.callGuardDataStore.data.map { prefs ->
        prefs[PreferenceKeys.protectionEnabledKey] ?: false
    }

    /** 拦截模式 */
    val interceptModeFlow: Flow<ScreeningMode> = appContext.callGuardDataStore.data.map { prefs ->
        prefs[PreferenceKeys.interceptModeKey]?.let { value ->
            ScreeningMode.entries.firstOrNull { it.value == value } ?: ScreeningMode.SMART
        } ?: ScreeningMode.SMART
    }

    /** 是否已完成引导 */
    val onboardingDoneFlow: Flow<Boolean> = appContext.callGuardDataStore.data.map { prefs ->
        prefs[PreferenceKeys.onboardingDoneKey] ?: false
    }

    /** 用户资料，缺失的字段使用默认值 */
    val userProfileFlow: Flow<UserAccount> = appContext.callGuardDataStore.data.map { prefs ->
        val maskedPhone = prefs[PreferenceKeys.userPhoneKey]
            ?: "138****0000"
        val phoneRaw = prefs[PreferenceKeys.userPhoneRawKey] ?: ""
        val nickname = prefs[PreferenceKeys.userNicknameKey]
            ?: "AI \u4f53\u9a8c\u5b98"
        val avatar = prefs[PreferenceKeys.userAvatarKey]
            ?: "\ud83d\udee1\ufe0f"
        // An absent login flag reads as logged in, so a store where no profile was ever written
        // still reports isLoggedIn true.
        val isLoggedIn = prefs[PreferenceKeys.userLoggedInKey]
            ?: true
        val vipPref = prefs[PreferenceKeys.userVipLevelKey]
        // Any stored string that matches no entry's value falls back to FREE, the same as an
        // absent one.
        val vipLevel = when (vipPref) {
            null -> VipLevel.FREE
            else -> VipLevel.entries.firstOrNull { it.value == vipPref } ?: VipLevel.FREE
        }
        val vipExpireAt = prefs[PreferenceKeys.userVipExpireKey] ?: 0L
        val loginAt = prefs[PreferenceKeys.userLoginAtKey] ?: 0L
        // Absent quota counters start at 50 remaining and 0 used; nothing in this class decrements
        // or resets them.
        val aiQuotaRemaining = prefs[PreferenceKeys.aiQuotaKey] ?: 50
        val aiQuotaUsedToday = prefs[PreferenceKeys.aiQuotaUsedKey] ?: 0
        // With no stored value, registration is reported as 1 day ago, not 0.
        val registrationDaysAgo = prefs[PreferenceKeys.registrationDaysKey] ?: 1
        val memberId = prefs[PreferenceKeys.memberIdKey] ?: ""
        val memberPassword = prefs[PreferenceKeys.memberPasswordKey] ?: ""
        val memberJwt = prefs[PreferenceKeys.memberJwtKey] ?: ""

        UserAccount(
            phone = maskedPhone,
            phoneRaw = phoneRaw,
            nickname = nickname,
            avatarEmoji = avatar,
            isLoggedIn = isLoggedIn,
            vipLevel = vipLevel,
            vipExpireAt = vipExpireAt,
            loginAt = loginAt,
            aiQuotaRemaining = aiQuotaRemaining,
            aiQuotaUsedToday = aiQuotaUsedToday,
            registrationDaysAgo = registrationDaysAgo,
            memberId = memberId,
            memberPassword = memberPassword,
            memberJwt = memberJwt,
        )
    }

    /** 上次 AI 扫描时间戳。0 表示从未扫描。 */
    val aiLastScanFlow: Flow<Long> =
        appContext.callGuardDataStore.data.map { it[PreferenceKeys.aiLastScanAtKey] ?: 0L }

    /**
     * 设备 ID 哈希（匿名化）。
     *
     * 首次调用时生成随机 UUID 并哈希后持久化，后续调用复用同一值。
     */
    suspend fun deviceIdHash(): String {
        // Reads one snapshot. A null value and a blank value both count as absent and lead to
        // generating a new hash.
        val existing = appContext.callGuardDataStore.data.first()[PreferenceKeys.deviceIdHashKey]
        if (!existing.isNullOrBlank()) return existing
        // Builds the input as "device-" plus a random UUID, so each generation yields a different
        // value. Only the hashed result is persisted, never the UUID.
        val newHash = "device-${UUID.randomUUID()}".hash()
        // Because the hash is persisted before returning, later calls take the early return and
        // get the same value.
        appContext.callGuardDataStore.edit { it[PreferenceKeys.deviceIdHashKey] = newHash }
        return newHash
    }

    /** 读取原始拦截模式字符串。 */
    suspend fun rawInterceptMode(): String? {
        // Unlike interceptModeFlow, this returns null when the mode was never set and returns an
        // unknown string unchanged. A caller can therefore tell an unset or unmatched mode apart
        // from a real SMART.
        return appContext.callGuardDataStore.data.first()[PreferenceKeys.interceptModeKey]
    }

}

// 偏好写入方使用的键名：与 [UserPrefs.PreferenceKeys] 中读取方的键是同一个键
val PROTECTION_ENABLED_KEY = UserPrefs.PreferenceKeys.protectionEnabledKey
/**
 * This key is not part of PreferenceKeys, so no UserPrefs flow reads it; any reader must use this
 * same key object or the same name and type.
 */
val PROTECTION_PAUSED_UNTIL_KEY = longPreferencesKey("protection_paused_until")
val INTERCEPT_MODE_KEY = UserPrefs.PreferenceKeys.interceptModeKey
val USER_PHONE_KEY = UserPrefs.PreferenceKeys.userPhoneKey
val USER_PHONE_RAW_KEY = UserPrefs.PreferenceKeys.userPhoneRawKey
val USER_NICKNAME_KEY = UserPrefs.PreferenceKeys.userNicknameKey
val USER_AVATAR_KEY = UserPrefs.PreferenceKeys.userAvatarKey
val USER_LOGGED_IN_KEY = UserPrefs.PreferenceKeys.userLoggedInKey
val USER_VIP_LEVEL_KEY = UserPrefs.PreferenceKeys.userVipLevelKey
val USER_VIP_EXPIRE_KEY = UserPrefs.PreferenceKeys.userVipExpireKey
val USER_LOGIN_AT_KEY = UserPrefs.PreferenceKeys.userLoginAtKey
val REGISTRATION_DAYS_KEY = UserPrefs.PreferenceKeys.registrationDaysKey
val AI_LAST_SCAN_AT_KEY = UserPrefs.PreferenceKeys.aiLastScanAtKey
val MEMBER_ID_KEY = UserPrefs.PreferenceKeys.memberIdKey
val MEMBER_PASSWORD_KEY = UserPrefs.PreferenceKeys.memberPasswordKey
val MEMBER_JWT_KEY = UserPrefs.PreferenceKeys.memberJwtKey
/**
 * These are the same key objects as MEMBER_ID_KEY and MEMBER_PASSWORD_KEY, so writing through
 * either name overwrites one shared entry.
 */
val MEMBERSHIP_MEMBER_ID_KEY = UserPrefs.PreferenceKeys.memberIdKey
val MEMBERSHIP_PASSWORD_KEY = UserPrefs.PreferenceKeys.memberPasswordKey
/**
 * None of these four membership keys is read by UserPrefs, so no default is applied to them here.
 */
val MEMBERSHIP_STATUS_KEY = intPreferencesKey("membership_status")
val MEMBERSHIP_USERNAME_KEY = stringPreferencesKey("membership_username")
val MEMBERSHIP_EXPIRE_TS_KEY = longPreferencesKey("membership_expire_ts")
val MEMBERSHIP_CLAIMED_CODES_KEY = stringPreferencesKey("membership_claimed_codes")
