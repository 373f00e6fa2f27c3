/*
 * Holds the result of a pre-authorization capture: the shared SdkApiBaseDomain response fields
 * plus the capture and pre-authorization guids, the amounts (kept as strings) and the surcharge
 * and tax details.
 */
package com.braberix.api.shared.domain.sdkapi

/** Result of a pre-authorization capture. */
data class PreAuthCaptureDomain(
    override val httpStatus: Int,
    override val cardTypeName: String,
    override val maskedCardNumber: String,
    override val expiryDateMMYY: String,
    override val approvalCode: String,
    override val customerReference: String?,
    override val acquirerTid: String,
    override val terminalDateTime: String,
    override val softwareUpdateUrl: String?,
    override val firmwareUpdateUrl: String?,
    override val configUpdateRequired: Boolean = false,
    override val issuerResponseText: String?,
    override val currency: String,
    val preAuthorizationGuid: String,
    val preAuthCaptureGuid: String,
    val capturedAmount: String,
    val tipAmount: String?,
    val holdAmount: String,
    val originalAmount: String,
    val surchargeAmountRaw: String? = null,
    val surchargeApplied: Boolean = false,
    val surchargeReason: String = "",
    val taxAmountRaw: String? = null
) : SdkApiBaseDomain {
    /**
     * This getter is recomputed on every read by reading the update URLs
     * through the SdkApiBaseDomain default. It is declared in the body rather than the constructor, so it
     * plays no part in the data class's equals, hashCode, copy or toString.
     */
    override val isUpdatePending: Boolean
        get() = super.isUpdatePending
}
