/*
 * Holds route-selection state for one address: the proxy list chosen at construction, a cursor
 * into it, resolved socket addresses and routes rejected so far.
 */
package app.network.pool

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener
) {
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex: Int = 0
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    val rejectedRoutes: MutableList<Route> = mutableListOf()

    init {
        resetNextProxy(address.url, address.proxy)
    }

    private fun resetNextProxy(url: HttpUrl, proxy: Proxy?) {
        // An explicit proxy wins. A URI without a host gets NO_PROXY. Otherwise the address's
        // ProxySelector is asked, and a null or empty answer also falls back to NO_PROXY.
        fun selectProxies(): List<Proxy> {
            if (proxy != null) {
                return listOf(proxy)
            }
            val uri = url.toUri()
            if (uri.host == null) {
                return immutableListOf(Proxy.NO_PROXY)
            }
            val proxiesOrNull = address.proxySelector.select(uri)
            return if (!proxiesOrNull.isNullOrEmpty()) {
                proxiesOrNull.toImmutableList()
            } else {
                immutableListOf(Proxy.NO_PROXY)
            }
        }

        proxies = selectProxies()
        nextProxyIndex = 0
    }

    fun hasNextRoute(): Boolean {
        // True while unvisited proxies remain or rejected routes are still held. For example, with
        // two proxies and the index at 2, only held rejected routes keep this true.
        return nextProxyIndex < proxies.size || rejectedRoutes.isNotEmpty()
    }

    /**
     * A batch of routes walked by nextRouteIndex. hasNext turns false once the index reaches the
     * list size.
     */
    class Selection(val routes: List<Route>) {
        var nextRouteIndex: Int = 0

        fun hasNext(): Boolean = nextRouteIndex < routes.size
    }
}
