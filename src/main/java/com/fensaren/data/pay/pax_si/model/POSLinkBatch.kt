package com.fensaren.data.pay.pax_si.model

/**
 * Field-for-field copies of the POSLink batch replies, filled from the SDK's reply by a Gson round
 * trip (field names as the SDK's).
 */
class POSLinkBatch {
    data class BatchBatchCloseResponse(
        val responseCode: String?,
        val responseMessage: String?,
        val totalAmount: TotalAmount? = null,
    )

    data class TotalAmount(
        val creditAmount: String?,
    )
}
