/*
 * Declares the response fields that every sdkapi domain result exposes. Because it is sealed, its
 * implementations must sit in this package and module, so a when over them can be exhaustive.
 */
package com.braberix.api.shared.domain.sdkapi

sealed interface SdkApiBaseDomain {
    val httpStatus: Int
    val cardTypeName: String
    val maskedCardNumber: String
    val expiryDateMMYY: String
    val approvalCode: String
    val customerReference: String?
    val acquirerTid: String
    val terminalDateTime: String
    val softwareUpdateUrl: String?
    val firmwareUpdateUrl: String?
    val configUpdateRequired: Boolean
    val issuerResponseText: String?
    val currency: String


    @Deprecated(
        "This attribute is deprecated. Please use configUpdateRequired, " +
                "softwareUpdateUrl or firmwareUpdateUrl attribute to verify if your terminal should be updated."
    )
    /**
     * True when either update URL is non-null; configUpdateRequired is not consulted.
     */
    val isUpdatePending: Boolean
        get() = softwareUpdateUrl != null || firmwareUpdateUrl != null

}
