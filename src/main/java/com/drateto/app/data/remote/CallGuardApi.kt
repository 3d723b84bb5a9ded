/*
 * Declares the Retrofit endpoints for risk lookup, single and batch number reports, personal
 * stats, blacklist delta sync and heartbeat. Each one is a suspend function, so it must be called
 * from a coroutine.
 */
package com.drateto.app.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CallGuardApi {

    @POST("api/v1/check-risk")
    suspend fun checkRisk(@Body request: CheckRiskRequest): CheckRiskResponse

    @POST("api/v1/number/report")
    suspend fun report(@Body request: ReportRequest): ReportResponse

    @POST("api/v1/number/report/batch")
    suspend fun reportBatch(@Body request: ReportBatchRequest): ReportBatchResponse

    /**
     * The result is an untyped map, so callers must read and cast each key themselves.
     */
    @GET("api/v1/stats/personal")
    suspend fun getPersonalStats(): Map<String, Any?>

    @GET("api/v1/blacklist/delta")
    suspend fun getDelta(@Query("version") version: Long): DeltaSyncResponse

    /**
     * There is no return type, so no response body is turned into a value.
     */
    @POST("api/v1/heartbeat")
    suspend fun heartbeat(@Body data: Map<String, Any?>)
}
