/*
 * Handles a successful card-present response in the flow where no sale amount was entered
 * beforehand: it hands the tokenized card details to the integrator and waits for them to say how
 * to continue. execute starts callToHandleApi on this class's own scope. That method builds
 * CardTokenizationData, gives a fresh ResumeCallbackImpl to eventHandler.cardTokenized, then polls
 * the callback until it answers or the wait runs out. handleCallbackState then takes one of three
 * routes: it maps a resumed sale into the shared transaction data and re-dispatches the response,
 * it finishes with a zero-amount authorised tokenized result, or it ends with a message type.
 * Every path reads and writes the transaction data held by InstancesManager and ends by posting an
 * event to its async event handler.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.TransactionDataFactory
import com.braberix.api.paymentsdk.emv.callback.resumecallback.ResumeCallbackImpl
import com.braberix.api.paymentsdk.emv.callback.resumecallback.ResumeCallbackState
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.CardTokenizationData
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.Result
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.operations.mappers.salemappers.AmountIsZeroException
import com.braberix.api.shared.operations.mappers.salemappers.AmountMaxLengthException
import com.braberix.api.shared.operations.mappers.salemappers.NoPreEnteredSaleDtoToOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.InternalSaleOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.TransactionOrigin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.math.BigInteger
import java.util.UUID

/**
 * responseEventLambda is supplied by the creator and turns the original response into the event
 * that is re-dispatched once a sale is resumed. eventHandler defaults to the shared singleton but
 * can be replaced, for example in tests.
 */
abstract class SuccessfulTokenizedSaleUseCase(
    private val responseEventLambda: (ResponseDTO) -> ResponseEvent,
    private val eventHandler: EventHandler = EventHandler.getInstance(),
) : AsyncEventListener<ResponseEvent.NoPreEnteredSaleResponseEvent> {
    companion object {
        /**
         * Retry count passed to the wait for the integrator's answer to cardTokenized.
         */
        private const val WAITING_FOR_INTEGRATORS_RETRIES = 1800
        /**
         * Wait limit in milliseconds: 180000 ms is three minutes.
         */
        private const val WAITING_FOR_INTEGRATORS_TIMEOUT = 180000L
    }

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * The SupervisorJob keeps one failed handling from cancelling the scope, so later events can
     * still launch on it. Uncaught exceptions go to exceptionHandler.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    override suspend fun execute(eventPayload: ResponseEvent.NoPreEnteredSaleResponseEvent) {
        Logger.info("*** Successful Tokenized Sale Use Case ***")
        // Launching lets execute return at once, so the caller is not held for the up to
        // three-minute wait for the integrator.
        scope.launch {
            val responseDTO = eventPayload.responseDTO
            val noPreEnteredSaleDtoToOperation = eventPayload.operation
            callToHandleApi(responseDTO, noPreEnteredSaleDtoToOperation)
        }
    }

    /**
     * Fills gaps with defaults rather than nulls: a null expiry or card scheme becomes an empty
     * string. The tip comes only from SaleOptions on the current operation. For example,
     * SaleOptions with a tip of 150 gives tipAmount 150, while options of any other type, or no
     * tip, give zero.
     */
    private fun generateCardTokenizationData(
        cardToken: String,
        expiryDate: String?,
        responseDTO: ResponseDTO,
    ) = CardTokenizationData(
        token = cardToken,
        expiryDate = expiryDate.orEmpty(),
        tenderType = responseDTO.baseResponseDTO.tenderType,
        issuerCountryCode = InstancesManager.transactionData.issuerCountryCode,
        cardBrand = responseDTO.cardPresentResponseDTO.cardSchemeName?.string() ?: "",
        languagePref = InstancesManager.cardLanguagePref.cardLanguage,
        tipAmount = when (val options = InstancesManager.transactionData.currentOperation?.options) {
            is SaleOptions -> options.tipConfiguration?.tipAmount ?: BigInteger.ZERO
            else -> BigInteger.ZERO
        },
    )

    internal suspend fun callToHandleApi(
        responseDTO: ResponseDTO,
        noPreEnteredSaleDtoToOperation: NoPreEnteredSaleDtoToOperation,
    ) {
        // A missing card token is passed on as an empty string instead of stopping the flow.
        val cardToken = responseDTO.cardToken
        val expiryDate = responseDTO.cardPresentResponseDTO.expiryDateMMYY?.string()
        val data = generateCardTokenizationData(
            cardToken?.string() ?: "",
            expiryDate,
            responseDTO,
        )
        Logger.info("Card tokenization data: $data")
        // A new callback is made on every call, so an answer given for an earlier card cannot be
        // read as this one's.
        val resumeCallbackImpl = ResumeCallbackImpl()
        // The integrator must get the callback before the wait starts, because the wait only polls
        // this instance.
        eventHandler.cardTokenized(resumeCallbackImpl, data)
        waitForIntegratorResponse(resumeCallbackImpl, responseDTO, noPreEnteredSaleDtoToOperation)
    }

    internal suspend fun waitForIntegratorResponse(
        resumeCallbackImpl: ResumeCallbackImpl,
        responseDTO: ResponseDTO,
        noPreEnteredSaleDtoToOperation: NoPreEnteredSaleDtoToOperation,
    ) {
        // Blocks this coroutine until the integrator's response is received or the helper gives up
        // after the configured timeout and retries.
        CoroutinesHelper.waitForCondition(
            condition = {
                resumeCallbackImpl.isResponseReceived()
            },
            totalDelayMs = WAITING_FOR_INTEGRATORS_TIMEOUT,
            maxAttempts = WAITING_FOR_INTEGRATORS_RETRIES,
        )
        // The timeout is checked first. When it fires, the callback state is never read and the
        // transaction ends as USER_INPUT_TIMEOUT, built from the original response.
        if (resumeCallbackImpl.callbackTimeout()) {
            sendEndOfTransaction(MessageType.USER_INPUT_TIMEOUT, responseDTO)
        } else {
            val resumeCallbackState = resumeCallbackImpl.resumeCallbackState
            handleCallbackState(resumeCallbackState, responseDTO, noPreEnteredSaleDtoToOperation)
        }
    }

    /**
     * Maps the integrator's answer to exactly one outcome. Cancelled and any state not named here
     * end the transaction with a message type.
     */
    internal fun handleCallbackState(
        resumeCallbackState: ResumeCallbackState,
        responseDTO: ResponseDTO,
        noPreEnteredSaleDtoToOperation: NoPreEnteredSaleDtoToOperation,
    ) = when (resumeCallbackState) {
        is ResumeCallbackState.Resumed -> resumeOperation(resumeCallbackState, responseDTO, noPreEnteredSaleDtoToOperation)
        // Builds the result without a host response: authorised, of type TOKENIZED_OPERATION, with
        // a total of zero and origin CLOUD. The currency comes from the stored amount, or is
        // Unknown if no amount is stored.
        ResumeCallbackState.FinishWithoutCard -> {
            val transactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
            transactionResult.finStatus = FinancialStatus.AUTHORISED
            transactionResult.type = TransactionType.TOKENIZED_OPERATION
            transactionResult.currency = InstancesManager.transactionData.amount?.currency() ?: Currency.Unknown
            transactionResult.totalAmount = BigInteger.ZERO
            transactionResult.transactionOrigin = TransactionOrigin.CLOUD
            // A random UUID serves as both the transaction ID and the EFT transaction ID, so the
            // two always match for this outcome.
            transactionResult.transactionID = UUID.randomUUID().toString()
            transactionResult.eFTTransactionID = transactionResult.transactionID
            sendEndOfTransaction(transactionResult)
        }
        ResumeCallbackState.Cancelled -> sendEndOfTransaction(MessageType.USER_CANCELLED_AFTER_CARD_DETECTION, responseDTO)
        else -> sendEndOfTransaction(MessageType.DEFAULT_MESSAGE, responseDTO)
    }

    /**
     * Turns the integrator's operation into the next sale of this transaction. Only
     * OperationDto.Sale is accepted; every other kind ends as FEATURE_NOT_SUPPORTED.
     */
    fun resumeOperation(
        resume: ResumeCallbackState.Resumed,
        responseDTO: ResponseDTO,
        noPreEnteredSaleDtoToOperation: NoPreEnteredSaleDtoToOperation,
    ) {
        val operationOptions = InstancesManager.transactionData.currentOperation?.options
        // The origin is taken from the current options only when they carry one
        // (CommonInternalOptions). Otherwise it is STANDALONE.
        val transactionOrigin = if (operationOptions is CommonInternalOptions) {
            operationOptions.transactionOrigin
        } else {
            TransactionOrigin.STANDALONE
        }
        when (val operationDto = resume.operationDto) {
            is OperationDto.Sale -> {
                // Mapping can fail. Errors such as a zero amount or an amount that is too long are
                // turned into results by getTransactionResultByException.
                when (val result = noPreEnteredSaleDtoToOperation.mapFrom(operationDto)) {
                    is Result.Success<SaleOperation> -> {
                        (result.data.options as SaleOptions).let {
                            // Rebuilds the mapped options as InternalSaleOptions. It copies every
                            // sale option and adds the origin and the reference of the transaction
                            // already in progress.
                            result.data.options = InternalSaleOptions(
                                transactionOrigin = transactionOrigin,
                                transactionReference = InstancesManager.transactionData.transactionReference,
                                checkDuplicates = it.checkDuplicates,
                                tipConfiguration = it.tipConfiguration,
                                budgetNumber = it.budgetNumber,
                                pinBypass = it.pinBypass,
                                signatureBypass = it.signatureBypass,
                                merchantAuth = it.merchantAuth,
                                customerReference = it.customerReference,
                                metadata = it.metadata,
                                moneyRemittanceOptions = it.moneyRemittanceOptions,
                                bypassAll = it.bypassAll,
                            )
                        }

                        // The tip of the current sale is added on top of the resumed amount.
                        val tipAmount = (InstancesManager.transactionData.currentOperation?.options as? SaleOptions)?.tipConfiguration?.tipAmount
                        // For example, a resumed amount of 1000 with a current tip of 200 becomes
                        // 1200, and the tip configuration records 200. With no tip, the amount is
                        // left unchanged.
                        tipAmount?.let {
                            result.data.amount = result.data.amount.add(it)
                            result.data.tipConfiguration = TipConfiguration(it)
                        }

                        // The next operation is stored before resumeOperation updates the amount
                        // and currency and re-dispatches the response, so both of those act on the
                        // new sale.
                        InstancesManager.transactionData =
                            TransactionDataFactory.updateTransactionDataWithNextOperation(
                                operation = result.data,
                                transactionData = InstancesManager.transactionData,
                            )
                        resumeOperation(
                            responseDTO,
                            result.data.amount,
                            result.data.currency,
                        )
                    }
                    is Result.Error -> {
                        // Error results are sent straight away, with no resume.
                        sendEndOfTransaction(getTransactionResultByException(operationDto, result, responseDTO, transactionOrigin))
                    }
                }
            }
            else -> sendEndOfTransaction(MessageType.FEATURE_NOT_SUPPORTED, responseDTO)
        }
    }

    /**
     * Chooses the result for a failed mapping by the type of the exception. Only the zero-amount
     * case changes the shared transaction data.
     */
    internal fun getTransactionResultByException(
        operationDto: OperationDto.Sale,
        error: Result.Error,
        responseDTO: ResponseDTO,
        transactionOrigin: TransactionOrigin,
    ) = when {
        // A zero amount is not treated as a failure. A zero-value sale in the requested currency
        // is recorded as the next operation, and the response is marked AUTHORISED.
        error.exception is AmountIsZeroException -> {
            val operation = SaleOperation(BigInteger.ZERO, operationDto.currency)
            val options = operation.options
            if (options is SaleOptions) {
                operation.options = InternalSaleOptions(
                    transactionOrigin = transactionOrigin,
                    transactionReference = InstancesManager.transactionData.transactionReference,
                    checkDuplicates = options.checkDuplicates,
                    tipConfiguration = options.tipConfiguration,
                    budgetNumber = options.budgetNumber,
                    pinBypass = options.pinBypass,
                    signatureBypass = options.signatureBypass,
                    merchantAuth = options.merchantAuth,
                    customerReference = options.customerReference,
                    metadata = options.metadata,
                    moneyRemittanceOptions = options.moneyRemittanceOptions,
                    bypassAll = options.bypassAll,
                )
            } else {
                // Without SaleOptions to copy, only the origin (STANDALONE) and the current
                // reference are set.
                operation.options = InternalSaleOptions(
                    transactionOrigin = TransactionOrigin.STANDALONE,
                    transactionReference = InstancesManager.transactionData.transactionReference,
                    moneyRemittanceOptions = null,
                )
            }
            InstancesManager.transactionData =
                TransactionDataFactory.updateTransactionDataWithNextOperation(
                    operation = operation,
                    transactionData = InstancesManager.transactionData,
                )
            // This changes the caller's responseDTO in place before the result is generated from
            // it.
            responseDTO.baseFinancialResponseDTO.financialStatus = FinancialStatus.AUTHORISED
            InstancesManager.transactionData.generateTransactionResult(responseDTO)
        }
        // An amount that is too long fails with a translated amount-error cause and does not use
        // the response.
        error.exception is AmountMaxLengthException -> TransactionResultFactory.getTransactionResultFromTransaction(
            message = I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
            financialStatus = FinancialStatus.FAILED,
        )
        else -> TransactionResultFactory.getTransactionResultFromTransaction(
            result = InstancesManager.transactionData.generateTransactionResult(responseDTO),
            messageType = MessageType.DEFAULT_MESSAGE,
            operation = InstancesManager.transactionData.currentOperation,
            transactionType = InstancesManager.transactionData.currentTransactionType,
        )
    }

    /**
     * Stores the amount as a decimal string, so 1200 becomes "1200", together with its currency.
     * It then feeds the original response back through responseEventLambda, so that response is
     * handled again under the updated transaction data.
     */
    internal fun resumeOperation(
        responseDTO: ResponseDTO,
        amount: BigInteger,
        currency: Currency,
    ) {
        TransactionDataFactory.updateAmountAndCurrency(amount.toString(), currency)
        val responseEvent = responseEventLambda(responseDTO)
        InstancesManager.asyncEventHandler.handleEvent(responseEvent)
    }

    /**
     * Builds the final result from the current transaction data and the response, tags it with
     * messageType, and posts TransactionFinished.
     */
    internal fun sendEndOfTransaction(messageType: MessageType, responseDTO: ResponseDTO) {
        val transactionResultFactory = TransactionResultFactory.getTransactionResultFromTransaction(
            result = InstancesManager.transactionData.generateTransactionResult(responseDTO),
            messageType = messageType,
            operation = InstancesManager.transactionData.currentOperation,
            transactionType = InstancesManager.transactionData.currentTransactionType,
        )
        val transactionResultEvent = TransactionResultEvents.TransactionFinished(transactionResultFactory)
        InstancesManager.asyncEventHandler.handleEvent(transactionResultEvent)
    }

    /**
     * Posts a result that has already been built, without reading the transaction data again.
     */
    internal fun sendEndOfTransaction(transactionResult: TransactionResult) {
        val transactionResultFinished = TransactionResultEvents.TransactionFinished(transactionResult)
        InstancesManager.asyncEventHandler.handleEvent(transactionResultFinished)
    }

}
