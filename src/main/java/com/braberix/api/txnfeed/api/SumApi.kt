/*
 * Sums a transaction field over the transactions that match a request, in total or grouped by the
 * given fields: payouts (sales), or refunds and reversals.
 */
package com.braberix.api.txnfeed.api

import com.braberix.api.txnfeed.client.ApiClient
import com.braberix.api.txnfeed.client.ApiException
import com.braberix.api.txnfeed.client.Pair
import com.braberix.api.txnfeed.model.AggregateGroupedSumResult
import com.braberix.api.txnfeed.model.AggregateSumResult
import com.braberix.api.txnfeed.model.Order
import com.braberix.api.txnfeed.model.RequestConfig

/**
 * field becomes a path segment, so field "amount" posts the RequestConfig body to
 * /payouts/sum/amount.
 */
class SumApi(private val apiClient: ApiClient) {
    @Throws(ApiException::class)
    fun getSumFieldForPayouts(field: String, requestConfig: RequestConfig): AggregateSumResult? =
        apiClient.post("/payouts/sum/$field", emptyList(), requestConfig, AggregateSumResult::class.java)

    /**
     * The grouped form adds query parameters built by groupQuery. limit and order are optional and
     * are left out when null.
     */
    @Throws(ApiException::class)
    fun getGrSumFieldForPayouts(
        field: String,
        requestConfig: RequestConfig,
        groupBy: String,
        limit: Int?,
        order: Order?
    ): AggregateGroupedSumResult? =
        apiClient.post("/payouts/sum/$field/grouped", groupQuery(groupBy, limit, order), requestConfig, AggregateGroupedSumResult::class.java)

    @Throws(ApiException::class)
    fun getSumFieldForRefsAndRevs(field: String, requestConfig: RequestConfig): AggregateSumResult? =
        apiClient.post("/refs-and-revs/sum/$field", emptyList(), requestConfig, AggregateSumResult::class.java)

    /**
     * Same shape as the payouts sums; only the path prefix differs.
     */
    @Throws(ApiException::class)
    fun getGrSumFieldForRefsAndRevs(
        field: String,
        requestConfig: RequestConfig,
        groupBy: String,
        limit: Int?,
        order: Order?
    ): AggregateGroupedSumResult? =
        apiClient.post("/refs-and-revs/sum/$field/grouped", groupQuery(groupBy, limit, order), requestConfig, AggregateGroupedSumResult::class.java)

    /**
     * listOfNotNull drops the null pairs, so groupBy is always sent. With groupBy "cardType",
     * limit 5 and order null, the query is groupBy=cardType&limit=5. An order sends its lowercase
     * value, asc or desc.
     */
    private fun groupQuery(groupBy: String, limit: Int?, order: Order?): List<Pair> =
        listOfNotNull(
            Pair("groupBy", groupBy),
            limit?.let { Pair("limit", it.toString()) },
            order?.let { Pair("order", it.value) }
        )
}
