package com.drateto.app

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** CallGuard API 的 HTTP 客户端。 */
object CallGuardApiProvider {
    /** 服务端地址；系统属性 callguard.server 可指向其他服务器。 */
    fun baseUrl(default: String): String = System.getProperty("callguard.server", default)

    fun provideOkHttp(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
}
