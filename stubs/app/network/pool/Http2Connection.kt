/*
 * Stand-in for the two members of an HTTP/2 connection that the ping task calls; OkHttp's own
 * close is internal to its module.
 */
package app.network.pool

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

class Http2Connection(private val onPing: (Int, Int) -> Unit) {
    val writer = Writer()
    var closedWith: ErrorCode? = null

    inner class Writer {
        fun ping(payload1: Int, payload2: Int, ack: Boolean) {
            if (closedWith != null) throw IOException("connection closed")
            if (!ack) onPing(payload1, payload2)
        }
    }

    fun close(connectionCode: ErrorCode, streamCode: ErrorCode, cause: IOException?) {
        closedWith = connectionCode
    }
}
