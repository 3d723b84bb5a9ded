/*
 * Stand-in for the two members of an HTTP/2 connection that the ping task calls: its frame
 * writer's ping and close. OkHttp keeps close internal to its module, and its ping takes other
 * arguments; the app never runs the ping task.
 */
package app.network.pool

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

class Http2Connection {
    val writer = Writer()

    class Writer {
        fun ping(payload1: Int, payload2: Int, ack: Boolean) {}
    }

    fun close(connectionCode: ErrorCode, streamCode: ErrorCode, cause: IOException?) {}
}
