/*
 * Fills a lazy list with one summary item built from all entities, followed by one row per entity,
 * and each row is given the AI detection client.
 */
package com.drateto.app.ui.calllog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.drateto.app.data.local.CallLogEntity
import detect.AiDetectClient

/**
 * 通话记录列表：顶部摘要，其后逐条记录。
 */
class CallLogListBuilder(
    private val entities: List<CallLogEntity>,
    private val aiEngine: AiDetectClient
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { CallLogSummary(entities) }
        // Rows are keyed by id so their state follows an entry when the list changes. Ids must be
        // unique, because the lazy list throws on a duplicate key.
        scope.items(entities, key = { it.id }, contentType = { NullContentType(it) }) { e -> CallLogItem(e, aiEngine) }
    }
}
