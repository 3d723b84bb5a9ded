package com.drateto.app.ui.home

import detect.AiDetectClient
import detect.AiDetectResult
import androidx.compose.runtime.MutableState

class AiAnalyzeRunAction(
    private val client: AiDetectClient,
    private val input: MutableState<String>,
    private val result: MutableState<AiDetectResult?>
) : () -> Unit {
    override fun invoke() {
        // Reads input at call time, so the latest typed text is analyzed.
        result.value = client.analyze(input.value)
    }
}
