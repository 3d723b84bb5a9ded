package com.drateto.app.ui.calllog

import com.drateto.app.data.local.CallLogEntity

/** 拦截记录筛选：按记录的动作过滤。 */
enum class CallLogFilter(val label: String, val actions: Set<String>?) {
    ALL("全部", null),
    REJECTED("已拦截", setOf("reject")),
    SILENCED("已静音", setOf("silence")),
    ALLOWED("已放行", setOf("allow", "skip"));

    fun matches(entity: CallLogEntity): Boolean = actions == null || entity.action in actions
}
