package com.drateto.app.ui.home

object HomeScreenMapConsumer : (Map<*, *>) -> Unit {
    /**
     * Discards the grants map; nothing from the permission response is recorded.
     */
    override fun invoke(grants: Map<*, *>) = Unit
}
