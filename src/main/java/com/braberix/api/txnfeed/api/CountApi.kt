/*
 * Counts the transactions that match a request: payouts (sales), or refunds and reversals.
 */
package com.braberix.api.txnfeed.api

import com.braberix.api.txnfeed.client.ApiClient
import com.braberix.api.txnfeed.client.ApiException
import com.braberix.api.txnfeed.model.AggregateCountResult
import com.braberix.api.txnfeed.model.RequestConfig

/**
 * Both counts post the same RequestConfig as the JSON body with no query parameters, so the filter
 * alone decides what is counted.
 */
class CountApi(private val apiClient: ApiClient) {
    @Throws(ApiException::class)
    fun getPayoutsTxnsCount(requestConfig: RequestConfig): AggregateCountResult? =
        apiClient.post("/payouts/count", emptyList(), requestConfig, AggregateCountResult::class.java)

    /**
     * Differs from the payouts count only in its path. An empty answer body yields null, not a
     * zero count.
     */
    @Throws(ApiException::class)
    fun getRefsAndRevsTxnsCount(requestConfig: RequestConfig): AggregateCountResult? =
        apiClient.post("/refs-and-revs/count", emptyList(), requestConfig, AggregateCountResult::class.java)
}
