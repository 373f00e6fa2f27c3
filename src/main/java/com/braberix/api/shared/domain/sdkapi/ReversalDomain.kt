/*
 * Holds a reversal result: the shared response fields required by SdkApiBaseDomain, plus this
 * reversal's own GUID, the GUID of the transaction it reverses, and the amount kept as text.
 */
package com.braberix.api.shared.domain.sdkapi

data class ReversalDomain(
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
    override val configUpdateRequired: Boolean,
    override val issuerResponseText: String?,
    override val currency: String,
    val reversalGuid: String,
    val originalGuid: String,
    val amount: String
) : SdkApiBaseDomain
