/*
 * Keeps the phone-login identity in local preferences and exposes it in two forms. authState
 * follows the stored profile flow live. state is a MembershipState, set only once at init from the
 * first stored profile that has a member id. login cleans and checks the phone, then writes a
 * masked copy, the full number, the nickname and an icon in one preferences edit. login does not
 * change state.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 授权状态管理：手机号登录，只维护本地身份状态。
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    internal val userPrefs: UserPrefs,
) : ViewModel() {
    internal val mutableState = MutableStateFlow(MembershipState())

    /** 统一暴露当前授权状态。 */
    val state: StateFlow<MembershipState> = mutableState

    /**
     * Sharing stops 5 s after the last subscriber leaves. Until the first emission, the value is
     * UserAccount().
     */
    val authState = userPrefs.userProfileFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), UserAccount()
    )

    fun login(phone: String, nickname: String) {
        // Removes only spaces and hyphens. For example, "138-0013 8000" becomes "13800138000".
        val cleanPhone = phone.replace(" ", "").replace("-", "")
        // Input shorter than 6 characters returns quietly and writes nothing.
        if (cleanPhone.length < 6) return
        viewModelScope.launch {
            // LoginPrefsUpdate is applied inside edit, so all fields are written together. A blank
            // nickname is replaced with the default name.
            userPrefs.appContext.callGuardDataStore.edit { prefs ->
                LoginPrefsUpdate(cleanPhone.let {
                    // Numbers longer than 7 characters are masked, e.g. "13800138000" becomes
                    // "138****8000". Shorter numbers are stored as they are.
                    if (it.length > 7) it.substring(0, 3) + "****" + it.takeLast(4) else it
                }, cleanPhone, nickname.ifBlank { "CallGuard 用户" }, "🛡️")(prefs)
            }
        }
    }

    init {
        viewModelScope.launch {
            // Reads only the first emission, so later profile changes never reach mutableState.
            val profile = userPrefs.userProfileFlow.first()
            if (profile.memberId.isNotBlank()) {
                mutableState.value = MembershipState(
                    memberId = profile.memberId,
                    password = profile.memberPassword,
                )
            }
        }
    }

    data class MembershipState(
        val currentStep: Int = 0,
        val memberId: String = "",
        val password: String = "",
        val activating: Boolean = false,
        val message: String? = null,
    )
}
