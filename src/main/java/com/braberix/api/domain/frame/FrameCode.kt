/*
 * Names the four-character codes that label protocol frames; each request code has a response code
 * one higher in its last digit. getCode turns a received code back into an entry.
 * getCodeFromOperation picks the request frame to send for an operation type. Both fall back to
 * Unknown instead of failing.
 */
package com.braberix.api.domain.frame

import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.Operations


enum class FrameCode(val value: String) {
    CommandRequest("C000"),
    CommandResponse("C001"),

    InitialisationRequest("I000"),
    InitialisationResponse("I001"),

    IdleStateRequest("I010"),
    IdleStateResponse("I011"),

    SaleRequest("F000"),
    SaleResponse("F001"),

    RefundRequest("F010"),
    RefundResponse("F011"),

    SaleReversalRequest("F020"),
    SaleReversalResponse("F021"),

    RefundReversalRequest("F030"),
    RefundReversalResponse("F031"),

    FinancialInitialisationRequest("F060"),
    FinancialInitialisationResponse("F061"),

    RecoverLostTransactionRequest("F070"),
    RecoverLostTransactionResponse("F071"),

    CardTokenizationRequest("F080"),
    CardTokenizationResponse("F081"),

    ConnectRequest("H000"),
    ConnectResponse("H001"),

    SendRequest("H010"),
    SendResponse("H011"),

    ReceiveRequest("H020"),
    ReceiveResponse("H021"),

    DisconnectRequest("H030"),
    DisconnectResponse("H031"),

    PostRequest("H040"),

    EventInfoResponse("R001"),
    SignatureRequiredRequest("R010"),
    SignatureRequiredResponse("R011"),
    SharedSecretChallengeRequest("R020"),
    SharedSecretChallengeResponse("R021"),

    SetLogLevelRequest("L000"),
    SetLogLevelResponse("L001"),
    ResetLogInfoRequest("L010"),
    ResetLogInfoResponse("L011"),
    GetLogInfoRequest("L020"),
    GetLogInfoResponse("L021"),

    Unknown("");


    fun toByteArray() = value.toByteArray(Charsets.UTF_8)

    /**
     * Returns the raw code, so string templates and logs show "F000" rather than SaleRequest.
     */
    override fun toString() = value

    companion object {

        /**
         * A linear search on exact, case-sensitive code text, so "f000" or an unlisted code such
         * as "X999" gives Unknown instead of throwing.
         */
        fun getCode(code: String) = entries.find { it.value == code } ?: Unknown

        /**
         * The when has no else branch, so it must cover every Operations value, and adding an
         * operation breaks compilation until it is mapped here. Unsupported types map to Unknown.
         * Several distinct operations share CommandRequest, so the frame code alone does not tell
         * them apart.
         */
        fun getCodeFromOperation(operation: BaseOperation) = when (operation.type) {
            Operations.undefined -> Unknown
            Operations.transactionStatus -> Unknown
            Operations.sale, Operations.saleAndTokenizeCard -> SaleRequest
            Operations.moToSale -> Unknown
            Operations.refund -> RefundRequest
            Operations.moToRefund -> Unknown
            Operations.saleReversal -> SaleReversalRequest
            Operations.moToReversal -> Unknown
            Operations.refundReversal -> RefundReversalRequest
            Operations.preAuthorization -> Unknown
            Operations.preAuthorizationIncrease -> Unknown
            Operations.preAuthorizationCapture -> Unknown
            Operations.preAuthorizationReversal -> Unknown
            Operations.moToPreAuthorization -> Unknown
            Operations.tokenizeCard -> CardTokenizationRequest
            Operations.emvReport -> CommandRequest
            Operations.update -> FinancialInitialisationRequest
            Operations.tokenizedOperation -> Unknown
            Operations.cardPan -> Unknown
            Operations.printReceipt -> Unknown
            Operations.getLogs -> GetLogInfoRequest
            Operations.setLogLevel -> SetLogLevelRequest
            // A signature result goes out as the response half of the signature exchange, not as a
            // new request.
            Operations.signatureResult -> SignatureRequiredResponse
            Operations.stopCurrentTransaction -> Unknown
            Operations.setParameter -> CommandRequest
            Operations.deleteDeviceConfig -> CommandRequest
        }
    }
}
