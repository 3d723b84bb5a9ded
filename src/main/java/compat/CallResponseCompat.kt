package compat

import android.os.Build
import android.telecom.CallScreeningService
import androidx.annotation.RequiresApi

/** Android 10 起可用的来电响应标志。 */
object CallResponseCompat {
    /** 静音来电：响铃被静音，但来电照常显示。 */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun applyAndroid10Flags(builder: CallScreeningService.CallResponse.Builder) {
        builder.setSilenceCall(true)
    }
}
