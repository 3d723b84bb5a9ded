/*
 * Unchecked exception for route failures that keeps the first IOException and the latest one.
 */
package app.network.pool

import java.io.IOException

class RouteException(
    val firstException: IOException
) : RuntimeException(firstException) {
    var lastException: IOException = firstException
}
