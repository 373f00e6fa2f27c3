/*
 * The transaction feed aggregates one payments report is built from.
 */
package com.braberix.api.transactions.report

import com.braberix.api.txnfeed.model.AggregateCountResult
import com.braberix.api.txnfeed.model.AggregateGroupedSumResult
import com.braberix.api.txnfeed.model.AggregateSumResult

/**
 * All fields start null. A feed call whose answer body is empty returns null, so a field can stay
 * null even after its call returns.
 */
class ReportResponse {
    var cardSalesByCardType: AggregateGroupedSumResult? = null
    var totalSalesCount: AggregateCountResult? = null
    var totalSalesAmount: AggregateSumResult? = null
    var cardRefundReversalByCardType: AggregateGroupedSumResult? = null
    var totalRefundReversalCount: AggregateCountResult? = null
    var totalRefundReversalAmount: AggregateSumResult? = null
    /**
     * Tips have only a total amount, with no count and no grouping by card type.
     */
    var totalTipsAmount: AggregateSumResult? = null
}
