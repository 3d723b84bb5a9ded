/*
 * A Flow that emits the size of each list emitted by the upstream flow, in the same order.
 */
package com.drateto.app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class MapSizeFlow(private val upstream: Flow<List<*>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = upstream.map { it.size }.collect(collector)
}
