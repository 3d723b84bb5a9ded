package app.logging

import android.util.Log

/** 应用统一日志（标签 CallGuard）。 */
object Logger {
    private const val TAG = "CallGuard"

    fun debug(message: String) { Log.d(TAG, message) }

    fun info(message: String) { Log.i(TAG, message) }

    fun warn(message: String) { Log.w(TAG, message) }

    fun warn(throwable: Throwable, message: String) { Log.w(TAG, message, throwable) }

    fun error(throwable: Throwable, message: String) { Log.e(TAG, message, throwable) }
}
