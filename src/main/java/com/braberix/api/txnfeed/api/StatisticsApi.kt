/*
 * Posts device statistics to the transaction feed, one collection per call.
 */
package com.braberix.api.txnfeed.api

import com.braberix.api.txnfeed.client.ApiClient
import com.braberix.api.txnfeed.client.ApiException
import com.braberix.api.txnfeed.model.StatsResult

class StatisticsApi(private val apiClient: ApiClient) {
    @Throws(ApiException::class)
    fun postDeviceStats(collection: String, body: Map<*, *>?): StatsResult? =
        apiClient.post("/statistics/$collection", emptyList(), body, StatsResult::class.java)
}
