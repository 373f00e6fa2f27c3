/*
 * Turns the outcome of a MoTo gateway call into exactly one end-of-transaction event for the
 * request it was built with. Subclasses supply the transaction type, amount and currency, a status
 * lookup and a way to store a cancellation. onResponse and onFailure sort each outcome into one of
 * four paths: success, a structured JSON error, an XML gateway error, or a generic failure. Every
 * path finishes through sendEot, sometimes after a duplicate-payment dialog or a status lookup.
 * buildErrorTransactionResultWithMessage gives every failure result the same MoTo fields and
 * receipts, and it needs the MoTo config to be loaded.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.printing.PrinterUtils
import com.braberix.api.shared.CardEntryType
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.MoneyRemittance
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.dialogs.message.DupeCheckMessageDialog
import com.braberix.api.shared.dialogs.message.MessageListener
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse
import com.braberix.api.shared.networking.ecommapi.ErrorCodes
import com.braberix.api.shared.networking.ecommapi.receipt.MoToReceiptHelper
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToErrorData
import com.braberix.api.shared.networking.ecommapi.response.MoToErrorResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToResponseParser
import com.braberix.api.shared.repo.util.MoToConfigHelper
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The request given here is the one reused for every result and receipt this callback builds, so
 * one instance serves one request.
 */
abstract class ECommApiMoToBaseCallback<T>(
    private val request: MoToBaseRequest
) : Callback<T> {

    abstract val transactionType: TransactionType

    /**
     * The success branch runs only when response.isSuccessful holds and response.body() is non-null. Otherwise
     * the error body is read as text and tried first as JSON and then as XML, and genericFailure
     * is the fallback when neither yields a model.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val responseBody = response.body()
        if (!response.isSuccessful || responseBody == null) {
            var responseBodyAsString: String? = null
            try {
                responseBodyAsString = response.errorBody()?.string()
            } catch (e: Exception) {
                // If reading the body throws, this message text goes to the parsers in place of
                // the body.
                responseBodyAsString = "Error deserializing response code: " + response.code()+ " error: " + e.message
                Logger.error(responseBodyAsString)
            }
            val errorResponse = ConverterUtil.getModelObjectFromJSON(
                responseBodyAsString,
                MoToErrorResponse::class.java
            )
            // A JSON error with no errorData falls through to the XML attempt instead of being
            // handled here.
            if (errorResponse?.errorData != null) {
                handleMoToErrorResponse(response.code(), errorResponse.errorData!!)
            } else {
                val ecommApiErrorModel = ConverterUtil.getModelObjFromXml(
                    responseBodyAsString,
                    ViscusErrorResponse::class.java
                )
                if (ecommApiErrorModel != null) {
                    handleGatewayGenericError(ecommApiErrorModel)
                } else {
                    genericFailure(response.code())
                }
            }
        } else {
            //Successful response returned
            onSuccess(response.code(), responseBody as MoToBaseResponse)
        }
    }

    /**
     * It is called when a transaction is successful completed
     */
    open fun onSuccess(responseCode: Int, response: MoToBaseResponse) {
        sendEot(
            MoToResponseParser.buildTransactionResult(
                responseCode,
                response, request, transactionType
            )
        )
    }

    /**
     * It is called when any HTTP error is caught, including static page returned by Gateway (block page)
     */
    open fun genericFailure(code: Int) {
        // A generic failure always reports the default translated message with an empty errorGuid.
        // A cancellation is stored first only for codes that shouldAutoCancelOnCode accepts.
        Logger.info("ECommApiMoToBase (genericFailure) -> code:" + code)
        if (shouldAutoCancelOnCode(code)) {
            storeMoToCancellationInService(MessageReasonCode.PROCESSING_ERROR)
        }
        sendEot(
            buildErrorTransactionResultWithMessage(
                I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG),
                ""
            )
        )
    }

    /**
     * This runs for gateway XML error pages. Unlike genericFailure, it carries the gateway
     * errorGuid into the result and receipts.
     */
    open fun handleGatewayGenericError(error: ViscusErrorResponse) {
        Logger.info("ECommApiMoToBase (gatewayGenericError) -> error: " + error.httpStatus)
        if (shouldAutoCancelOnCode(error.httpStatus)) {
            storeMoToCancellationInService(MessageReasonCode.PROCESSING_ERROR)
        }
        sendEot(
            buildErrorTransactionResultWithMessage(
                I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG),
                error.errorGuid
            )
        )
    }

    abstract fun getMoToTransactionStatusResult(transactionType: TransactionType)

    abstract fun storeMoToCancellationInService(errorCode: MessageReasonCode)

    /**
     * It is called when the returned response body is null or contains an error
     */
    open fun handleMoToErrorResponse(responseCode: Int, errorResponse: MoToErrorData) {
        // The errorCode is compared as an Int. A suspected duplicate goes to a user dialog, and an
        // expired token triggers a status lookup instead of ending with an error. Every other code
        // ends the transaction straight away.
        Logger.info("ECommApiMoToBase (handleMoToErrorResponse) -> responseCode:" + responseCode + ", errorResponse: " + errorResponse.httpStatus)
        if (errorResponse?.errorCode != null && errorResponse?.errorCode?.toInt() == ErrorCodes.SUSPECTED_DUPLICATE_PAYMENT.errorNo) {
            Logger.info("ECommApiMoToBase -> Duplicate transaction detected (errorCode=${errorResponse.errorCode})")
            val activity = ActivityProvider.getCurrentActivity()
            if (activity != null) {
                // The dialog must be created on the UI thread, so this method returns before the
                // transaction ends, and the end event comes later from a dialog callback.
                activity.runOnUiThread {
                    showDuplicateCheckDialog(errorResponse)
                }
            } else {
                Logger.info("ECommApiMoToBase -> Cannot show dupe check dialog: no current activity")
                endMoToErrorResponse(errorResponse)
            }
        } else if (errorResponse?.errorCode != null && errorResponse?.errorCode?.toInt() == ErrorCodes.EXPIRED_TOKEN.errorNo) {
            getMoToTransactionStatusResult(transactionType)
        } else {
            endMoToErrorResponse(errorResponse)
        }
    }

    private fun showDuplicateCheckDialog(errorResponse: MoToErrorData) {
        // The activity is looked up again because the one found before posting may be gone by the
        // time this runs. In that case the transaction still ends with the error.
        val activity = ActivityProvider.getCurrentActivity()
        if (activity == null) {
            Logger.info("ECommApiMoToBase -> Cannot show dupe check dialog: no current activity")
            endMoToErrorResponse(errorResponse)
            return
        }

        val dialog = DupeCheckMessageDialog.create(activity, object : MessageListener {
                override fun onApprove() {
                    Logger.info("ECommApiMoToBase -> DupeCheck dialog: onApprove")
                    resendWithDuplicateCheckDisabled()
                }

                // Cancelling sends a CANCELLED result without storing a cancellation. Timing out
                // goes through endMoToErrorResponse, which may store one depending on httpStatus.
                override fun onCancel() {
                    Logger.info("ECommApiMoToBase -> DupeCheck dialog: onCancel")
                    val cancelledTx = buildErrorTransactionResultWithMessage(
                        errorResponse.description,
                        errorResponse.errorGuid
                    )
                    cancelledTx.finStatus = FinancialStatus.CANCELLED
                    sendEot(cancelledTx)
                }

                override fun onTimeout() {
                    Logger.info("ECommApiMoToBase -> DupeCheck dialog: onTimeout")
                    endMoToErrorResponse(errorResponse)
                }
            }
        )
        dialog.show()
    }

    /**
     * The default ends with genericFailure(0). Because 0 lies in the 0–399 range, no cancellation
     * is stored. Subclasses that support resending override this.
     */
    open fun resendWithDuplicateCheckDisabled() {
        Logger.info("ECommApiMoToBase -> resendWithDuplicateCheckDisabled: not supported for this operation type")
        genericFailure(0)
    }

    /**
     * Generates a transaction result object using the error's description and ends the transaction with it
     */
    open fun endMoToErrorResponse(errorResponse: MoToErrorData) {
        if (shouldAutoCancelOnCode(errorResponse.httpStatus ))
            this.storeMoToCancellationInService(MessageReasonCode.PROCESSING_ERROR)

        val result = buildErrorTransactionResultWithMessage(
            errorResponse.description,
            errorResponse.errorGuid
        )
        // Both IDs fall back to an empty string when the gateway sent no errorGuid, so they are
        // never left unset by this path.
        result.eFTTransactionID = errorResponse.errorGuid ?: ""
        result.transactionID = errorResponse.errorGuid ?: ""
        sendEot(result)
    }

    /**
     * Generates a transaction result object using a error message and errorGuid if exists
     */
    open fun buildErrorTransactionResultWithMessage(
        message: String?,
        errorGuid: String?
    ): TransactionResult {
        // Every failure result is stamped with the request reference, the subclass transaction
        // type, MOTO, CNP and NOT_REQUIRED, and it gets merchant and customer receipts built from
        // the error data.
        val errorTransactionResult =
            TransactionResultFactory.failedTransactionResultWithErrorMessage(
                message
            )
        errorTransactionResult.transactionReference =
            request.transactionReference
        errorTransactionResult.type = transactionType
        errorTransactionResult.paymentScenario = PaymentScenario.MOTO //Always MOTO for MoTo transactions
        errorTransactionResult.cardEntryType = CardEntryType.CNP //Always CNP for MoTo transactions
        errorTransactionResult.verificationMethod = VerificationMethod.NOT_REQUIRED //Always NOT_REQUIRED for MoTo transactions
        addAmountAndCurrencyToResult(errorTransactionResult)
        // If no MoTo config is available, this throws instead of returning a result, so no
        // end-of-transaction event is sent from the caller.
        val moToConfig = MoToConfigHelper.get() ?: throw IllegalArgumentException("The moto config is null")
        val receiptKeeper = MoToReceiptHelper.createErrorReceiptDataKeeper(
            moToConfig.emvCommonData,
            request,
            transactionType,
            errorTransactionResult.finStatus,
            errorTransactionResult.statusMessage,
            errorGuid
        )
        val context = ApplicationProvider.getApplicationContext()
        val wrapper = moToConfig.htmlReceiptTemplateWrapper
        // The same I18n language is passed for both language arguments.
        val receipts = PrinterUtils.generateReceipts(
            receiptKeeper, context,
            wrapper, I18n.getLanguage(), I18n.getLanguage()
        )

        if (request is MoneyRemittanceRequest) {
            val moneyRemittance: MoneyRemittanceFields? = (request as MoneyRemittanceRequest).moneyRemittance
            // Missing name or country fields become empty strings, and a request without
            // remittance fields leaves the options unset.
            if (moneyRemittance != null) {
                errorTransactionResult.moneyRemittanceOptions = MoneyRemittance(
                    moneyRemittance.fullName ?: "",
                    moneyRemittance.countryCodeAlpha3 ?: ""
                )
            }
        }

        errorTransactionResult.merchantReceipt = receipts.merchantReceipt.toString()
        errorTransactionResult.customerReceipt = receipts.customerReceipt.toString()
        errorTransactionResult.transactionOrigin = request.transactionOrigin
        return errorTransactionResult
    }

    /**
     * The outcome of a network error is unknown, so the transaction status is queried instead of
     * being reported as a failure.
     */
    open fun handleNetworkErrorResponse(){
        Logger.info("ECommApiMoToBase (handleNetworkErrorResponse)")
        getMoToTransactionStatusResult(transactionType)
    }

    /**
     * Returns true for null and for any code outside 0–399 except 400, 401, 403, 404 and 503. For
     * example, 500 or 402 gives true, while 404, 200 or 0 gives false.
     */
    open fun shouldAutoCancelOnCode(code: Int?): Boolean {
        return code == null ||
                !(code >= 0 && code <= 399) &&
                code != 403 && code != 401 && code != 400 && code != 404 && code != 503
    }

    /**
     * Overwrites transactionOrigin from the request on every result, including success results
     * from the parser, before raising endOfTransaction with a new Device.
     */
    fun sendEot(result: TransactionResult) {
        result.transactionOrigin = request.transactionOrigin
        EventHandler.getInstance().endOfTransaction(result, Device())
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // An HttpException has a status code, so it is treated as a known failure. Any other
        // throwable goes to the status lookup.
        if (t is HttpException) {
            genericFailure(t.code())
        } else {
            handleNetworkErrorResponse()
        }
    }

    /**
     * Each extending callback must define what amount and currency must be added
     */
    abstract fun addAmountAndCurrencyToResult(errorTransactionResult: TransactionResult)
}
