package com.fensaren.data.checkout.model

/**
 * The card host's answer passed back with an offline payment result: its status code and the
 * host's response code and message (a partial approval that was declined reads "1012", "002",
 * "PARTIAL APPROVAL DECLINE").
 */
data class ThirdPartyResponseModel(
    val status_code: String? = "",
    val host_response_code: String? = "",
    val host_response_message: String? = ""
)
