package com.fensaren.data.pay.pax_si.model

/**
 * Field-for-field copies of the POSLink management replies, filled from the SDK's reply by a Gson
 * round trip (field names as the SDK's).
 */
class POSLinkManage {
    data class ManageInitResponse(
        val responseCode: String?,
        val responseMessage: String?,
        val sn: String?,
        val modelName: String?,
        val appName: String?,
        val appVersion: String?,
    )
}
