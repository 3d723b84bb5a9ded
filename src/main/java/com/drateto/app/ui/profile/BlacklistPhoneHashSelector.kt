package com.drateto.app.ui.profile

import com.drateto.app.data.local.BlacklistEntity

/**
 * 黑名单 phoneHash 选择器：以 phoneHash 作为条目的键。
 */
internal val BlacklistPhoneHashSelector: (BlacklistEntity) -> String = { it.phoneHash }
