package com.drateto.app.ui.profile

import com.drateto.app.data.local.WhitelistEntity

/**
 * 白名单 phoneHash 选择器：以 phoneHash 作为条目的键。
 */
internal val WhitelistPhoneHashSelector: (WhitelistEntity) -> String = { it.phoneHash }
