package com.fensaren.data.delivery.common.model

// The data model for refund result
class DeliveryOrderRefundResultModel {
    /**
     * Read-only with a null default; callers must handle a missing record ID.
     */
    public val refund_record_id: String? = null // The refund success record ID
}
