/*
 * Click handler for analysis: when the phone value has at least seven characters, it marks loading
 * and clears any previous result. It then posts MultiTaskRunnable to the main looper after 600 ms,
 * passing it the same shared states.
 */
package com.drateto.app.ui.calllog

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import detect.AiDetectClient
import detect.AiDetectResult

/**
 * 分析按钮：号码至少 7 位时进入加载状态并清空旧结果，600ms 后在主线程执行识别。
 */
class AiDetectSubmitAction(
    private val client: AiDetectClient,
    private val phone: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val result: MutableState<AiDetectResult?>,
) : Function0<Unit> {
    override fun invoke() {
        // Shorter input does nothing, and the loading flag and old result stay as they are.
        if (phone.value.length >= 7) {
            loading.value = true
            result.value = null
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(MultiTaskRunnable(client, phone, result, loading, 0), 600L)
        }
    }
}
