/*
 * Stand-in for the fields of OkHttp's RealConnection that ConnectionCleanupTask reads; OkHttp
 * keeps the socket and idle time private.
 */
package app.network.pool

import java.lang.ref.Reference
import java.net.Socket

class RealConnection(var socket: Socket?) {
    var idleAtNs: Long = Long.MAX_VALUE
    var noNewExchanges: Boolean = false
    val calls: MutableList<Reference<*>> = mutableListOf()
}
