package com.drateto.app.ui.home

import androidx.activity.result.ActivityResult

object HomeScreenResultConsumer : (ActivityResult) -> Unit {
    /**
     * Discards the result code and data; returning from the activity triggers nothing.
     */
    override fun invoke(result: ActivityResult) = Unit
}
