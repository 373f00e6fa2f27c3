/*
 * Turns a Viscus error reply into a failed transaction result. execute parses the body with
 * getErrorResponse, first decrypting it with DukptMessage when it lacks an XML prolog and an
 * application context is available, then builds the result in error. If parsing yields null,
 * genericFailure builds a default failure and logs the error text. Both paths copy the current
 * amount from the shared transactionData, set FAILED, normalize text through generateText and emit
 * TransactionFinished through sendTransactionResult.
 */
package com.braberix.api.paymentsdk.response.application.failure

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.ErrorFromViscus
import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.TotalAmount
import com.braberix.api.paymentsdk.response.domain.TransactionID
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import java.util.regex.Pattern

class GenericErrorFromViscus(
    private val terminalType: TerminalType
) : ErrorFromViscus {
    override fun execute(response: ByteArray?, errorCode: Int) {
        val errorResponse = getErrorResponse(response)
        // A null body also reaches the else branch, because getErrorResponse returns null for it.
        // errorCode is used only in the logged text.
        if (null != errorResponse) {
            error(errorResponse)
        } else {
            val errorData = "Error deserializing response code: $errorCode"
            Logger.error(errorData)
            genericFailure(errorData)
        }
    }

    /**
     * The status message comes from the error's reason and errorMessage from its message, both
     * normalized. A missing errorGuid gives an empty transaction ID.
     */
    internal fun error(error: ViscusErrorResponse) {
        val code = error.reason
        val message = error.getMessage()

        val response = ResponseDTO()
        val existingAmount = InstancesManager.transactionData.amount

        // transactionData.amount must be set. Otherwise the !! throws a NullPointerException
        // before any event is sent.
        response.amountResponseDTO.processedAmount = ProcessedAmount.create(existingAmount!!.value())
        response.amountResponseDTO.totalAmount = TotalAmount.create(existingAmount.value(), existingAmount.currency())
        response.baseFinancialResponseDTO.statusMessage = generateText(code)
        response.baseFinancialResponseDTO.financialStatus = FinancialStatus.FAILED
        response.transactionID = TransactionID(error.errorGuid ?: "")

        InstancesManager.transactionData.errorMessage = generateText(message)

        sendTransactionResult(response)
    }

    /**
     * Unlike error, this path sets no transaction ID and uses the fixed default status key.
     */
    private fun genericFailure(errorData: String) {
        val response = ResponseDTO()
        val existingAmount = InstancesManager.transactionData.amount

        response.amountResponseDTO.processedAmount = ProcessedAmount.create(existingAmount!!.value())
        response.amountResponseDTO.totalAmount = TotalAmount.create(existingAmount.value(), existingAmount.currency())
        response.baseFinancialResponseDTO.statusMessage = generateText("TEXT_DEFAULT_ERROR_MSG")
        response.baseFinancialResponseDTO.financialStatus = FinancialStatus.FAILED

        // Example: "Error deserializing response code: 500" becomes
        // "ERROR_DESERIALIZING_RESPONSE_CODE:_500".
        InstancesManager.transactionData.errorMessage = generateText(errorData)

        sendTransactionResult(response)
    }

    /**
     * Builds the result from the shared transactionData plus this response and hands it to the
     * async event handler as TransactionFinished.
     */
    internal fun sendTransactionResult(response: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                InstancesManager.transactionData.generateTransactionResult(response)
            )
        )
    }

    private fun startsWithXmlProlog(xml: String): Boolean {
        val regex = "<\\?xml.*\\?>"
        val pattern: Pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(xml)
        return matcher.lookingAt()
    }

    internal fun getContext(): Context? {
        return ApplicationProvider.getApplicationContext()
    }

    internal fun getCryptoProvider(): CryptoLibraryState {
        return InstancesManager.cryptoProvider
    }

    /**
     * A null body returns null at once. Otherwise the result is whatever getModelObjFromXml yields
     * for the plain or decrypted text.
     */
    internal fun getErrorResponse(errorBody: ByteArray?): ViscusErrorResponse? {
        if (errorBody == null) return null
        val context = getContext()
        val xmlResponse = String(errorBody)
        // Bodies without an XML prolog are DUKPT-encrypted
        return if (!startsWithXmlProlog(xmlResponse) && context != null) {
            // Decryption works on the original bytes, not on the string built from them. With a
            // null context this branch is skipped and the raw text is parsed as it is.
            val decryptedString = DukptMessage(context, getCryptoProvider(), terminalType).decrypt(errorBody)
            ConverterUtil.getModelObjFromXml(String(decryptedString), ViscusErrorResponse::class.java)
        } else {
            ConverterUtil.getModelObjFromXml(xmlResponse, ViscusErrorResponse::class.java)
        }
    }

    /**
     * Trims the value, replaces each space and each hyphen with an underscore, then uppercases it.
     * Example: " card-read error " gives "CARD_READ_ERROR". Two adjacent spaces give two
     * underscores.
     */
    internal fun generateText(value: String): String {
        return value.trim().replace(" ".toRegex(), "_").replace("-".toRegex(), "_").uppercase()
    }
}
