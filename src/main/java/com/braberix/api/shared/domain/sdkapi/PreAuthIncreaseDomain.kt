/*
 * Holds the result of a pre-authorization increase: the shared response fields that
 * SdkApiBaseDomain requires, plus the two GUIDs and the amounts, all kept as strings. Being a data
 * class, it gets value equality and copy.
 */
package com.braberix.api.shared.domain.sdkapi

/**
 * PreAuthIncrease part of an SDK API response.
 * Implements SdkApiBaseDomain, which holds the attributes common to all SDK API responses.
 */
data class PreAuthIncreaseDomain(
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
    val preAuthorizationGuid: String,
    val preAuthIncreaseGuid: String,
    val increaseAmount: String,
    val tipAmount: String?,
    val holdAmount: String,
    val originalAmount: String,
    val subtract: Boolean?,
) : SdkApiBaseDomain {

    /**
     * Uses the SdkApiBaseDomain default, which reads the two update URLs.
     */
    override val isUpdatePending: Boolean
        get() = super.isUpdatePending
}
