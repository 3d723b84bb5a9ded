package com.drateto.app.ui.home

import detect.AiDetectResult

class AiResultProgressFraction(
    private val result: AiDetectResult
) : () -> Float {
    /**
     * A score of 75 gives 0.75; values outside 0 to 100 are not clamped.
     */
    override fun invoke(): Float = result.score / 100f
}
