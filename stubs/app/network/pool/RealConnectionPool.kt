/*
 * Stand-in for the state of OkHttp's connection pool that ConnectionCleanupTask reads. OkHttp keeps
 * these members private, so they are written here with only what the task calls.
 */
package app.network.pool

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

class RealConnectionPool(
    val maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
) {
    val keepAliveDurationNs: Long = timeUnit.toNanos(keepAliveDuration)
    val cleanupQueue: TaskQueue = TaskRunner.INSTANCE.newQueue()
    val connections = ConcurrentLinkedQueue<RealConnection>()

    /** Drops the calls whose owners are gone and returns how many are still attached. */
    fun pruneAndGetAllocationCount(connection: RealConnection, now: Long): Int {
        connection.calls.removeAll { it.get() == null }
        if (connection.calls.isEmpty()) connection.idleAtNs = minOf(connection.idleAtNs, now)
        return connection.calls.size
    }
}
