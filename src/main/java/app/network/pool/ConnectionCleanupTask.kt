/*
 * Runs as a cancelable scheduled task in one of two modes fixed by the constructor: pool cleanup,
 * which scans a RealConnectionPool and evicts at most one idle connection per run, or a single
 * HTTP/2 ping on an Http2Connection. The private constructor stores the mode in kind and the pool
 * or connection in target, and runOnce casts target back according to kind. The value runOnce
 * returns is the delay in nanoseconds before the task runs again, and -1 means it does not run
 * again.
 */
package app.network.pool

import java.io.IOException
import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.ErrorCode

internal class ConnectionCleanupTask private constructor(
    name: String,
    private val kind: Int,
    private val target: Any
) : Task(name, cancelable = true) {

    constructor(pool: RealConnectionPool, name: String) : this(name, KIND_CLEANUP, pool)

    constructor(name: String, connection: Http2Connection) : this(name, KIND_PING, connection)

    override fun runOnce(): Long {
        when (kind) {
            KIND_CLEANUP -> {
                val pool = target as RealConnectionPool
                // Read the clock once, so every idle duration and the later unchanged-connection
                // check use the same reference time.
                val now = System.nanoTime()
                var inUseConnectionCount = 0
                var idleConnectionCount = 0
                var longestIdleConnection: RealConnection? = null
                var longestIdleDurationNs = Long.MIN_VALUE

                // Count busy and idle connections and find the one idle the longest.
                for (connection in pool.connections) {
                    synchronized(connection) {
                        // A nonzero allocation count means calls still hold the connection. It is
                        // checked under the connection's lock so that count and idleAtNs are read
                        // together.
                        if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                            inUseConnectionCount++
                        } else {
                            idleConnectionCount++
                            val idleDurationNs = now - connection.idleAtNs
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = connection
                            }
                        }
                    }
                }

                val keepAliveDurationNs = pool.keepAliveDurationNs
                when {
                    // Evict when the oldest idle connection has reached the keep-alive limit, or
                    // when there are more idle connections than allowed, even if none is old
                    // enough.
                    longestIdleDurationNs >= keepAliveDurationNs ||
                        idleConnectionCount > pool.maxIdleConnections -> {
                        // Evict the longest idle connection if it is still idle and unchanged.
                        val connection = longestIdleConnection!!
                        synchronized(connection) {
                            if (connection.calls.isNotEmpty()) return 0L
                            // During the scan, longestIdleDurationNs was computed as now minus
                            // idleAtNs, so this sum equals now only if idleAtNs has not changed
                            // since. Otherwise the connection was used in between and eviction is
                            // skipped.
                            if (connection.idleAtNs + longestIdleDurationNs != now) return 0L
                            connection.noNewExchanges = true
                            pool.connections.remove(connection)
                        }
                        // The socket is closed after the lock is released. Returning 0 runs
                        // cleanup again at once to check the rest.
                        connection.socket!!.closeQuietly()
                        if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()
                        return 0L
                    }
                    // The wait until the oldest idle connection expires, for example a 300 s
                    // keep-alive minus 120 s idle gives a 180 s delay.
                    idleConnectionCount > 0 -> return keepAliveDurationNs - longestIdleDurationNs
                    // Only busy connections remain, so check again after one full keep-alive
                    // period.
                    inUseConnectionCount > 0 -> return keepAliveDurationNs
                    else -> return -1L
                }
            }
            else -> {
                // Sends a single ping; a write failure fails the connection.
                val connection = target as Http2Connection
                try {
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
                return -1L
            }
        }
    }

    private companion object {
        const val KIND_CLEANUP = 0
        const val KIND_PING = 1
    }
}
