/*
 * Turns a parsed cloud financial request into a command object that runs the matching terminal
 * operation through the Hapi delegate. getCloudOperation switches on the request's operation. For
 * sale, refund and both reversals it picks a plain or a tokenized command using isTokenize. Each
 * command receives its amounts and references, plus an options object built by the private helpers
 * here or by CloudOperationUtils. Option building happens in layers: an options object is first
 * filled from the request, then wrapped in an Internal options object tagged with CLOUD origin and
 * the request's transaction reference. Operations that have no command produce null, so callers
 * must handle a missing command.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.options.InternalRefundOptions
import com.braberix.api.shared.options.InternalRefundReversalOptions
import com.braberix.api.shared.options.InternalSaleAndTokenizeOptions
import com.braberix.api.shared.options.InternalSaleOptions
import com.braberix.api.shared.options.InternalSaleReversalOptions
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.RefundReversalOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.SaleReversalOptions
import com.braberix.api.shared.options.TransactionOrigin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds no state. Every call builds new options objects, new commands and, for tokenized commands,
 * new coroutine scopes, so nothing carries over between requests.
 */
object CloudOperationManager {
    /**
     * Builds the command for the requested cloud operation, or null when the operation has no command.
     */
    @JvmStatic
    fun getCloudOperation(
        request: CloudFinancialRequest,
        eventHandler: EventHandler,
        delegate: Hapi,
        device: Device
    ): CloudOperationCommand? {
        // The when is used as a statement, not an expression. Branches with a return leave the
        // method at once, and every empty branch falls through to the final return null.
        when (request.operation) {
            Operations.sale -> {
                // isTokenize chooses only the command class; both branches receive identical
                // arguments. For example, operation sale with isTokenize true yields
                // TokenizedSaleCloudOperationCommand, and with false yields
                // SaleCloudOperationCommand.
                return if (request.isTokenize) {
                    TokenizedSaleCloudOperationCommand(
                        request.parsedCurrency,
                        request.parsedAmount,
                        request.transactionReference,
                        generateInternalSaleOptions(request),
                        eventHandler,
                        delegate
                    )
                } else {
                    SaleCloudOperationCommand(
                        request.parsedCurrency,
                        request.parsedAmount,
                        request.transactionReference,
                        generateInternalSaleOptions(request),
                        eventHandler,
                        delegate
                    )
                }
            }
            // MoTo branches do not branch on isTokenize. generateMoToOptions copies isTokenize and
            // cardToken into the options instead.
            Operations.moToSale -> return MotoSaleCloudOperationCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.transactionReference,
                CloudOperationUtils.generateMoToOptions(request),
                eventHandler,
                delegate
            )
            // Fills SaleOptions exactly as for a plain sale and converts them with
            // toSaleAndTokenizeOptions. The result is then wrapped with CLOUD origin and the
            // transaction reference, so the tip, bypass, tax and surcharge settings come from the
            // same source as a sale.
            Operations.saleAndTokenizeCard -> return SaleAndTokenizeCardCloudOperationCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.transactionReference,
                InternalSaleAndTokenizeOptions(
                    TransactionOrigin.CLOUD,
                    request.transactionReference,
                    generateSaleOptions(request).toSaleAndTokenizeOptions()
                ), eventHandler, delegate
            )
            // Refund and the reversal branches below also pass originalTransactionId, which links
            // the command to the earlier transaction.
            Operations.refund -> {
                return if (request.isTokenize) {
                    // Only the tokenized commands receive a coroutine scope. Each one gets its own
                    // scope on Dispatchers.IO with a SupervisorJob, so a failing child coroutine
                    // does not cancel its siblings in that scope.
                    TokenizedRefundCloudOperationCommand(
                        request.parsedCurrency,
                        request.parsedAmount,
                        request.transactionReference,
                        request.originalTransactionId,
                        generateInternalRefundOptions(request),
                        eventHandler,
                        delegate,
                        CoroutineScope(Dispatchers.IO + SupervisorJob())
                    )
                } else {
                    RefundCloudOperationCommand(
                        request.parsedCurrency,
                        request.parsedAmount,
                        request.transactionReference,
                        request.originalTransactionId,
                        generateInternalRefundOptions(request),
                        eventHandler,
                        delegate
                    )
                }
            }
            Operations.moToRefund -> return MotoRefundCloudOperationCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.transactionReference,
                request.originalTransactionId,
                CloudOperationUtils.generateMoToOptions(request),
                eventHandler,
                delegate
            )
            // This command takes the request's amount and currency fields in that order, not the
            // parsed values the other MoTo branches use.
            Operations.moToReversal -> return MotoReversalCloudOperationCommand(
                request.amount,
                request.currency,
                request.originalTransactionId,
                CloudOperationUtils.generateMoToOptions(request),
                eventHandler,
                delegate
            )
            // The tokenized refund reversal also receives cardPresent. Both refund reversal
            // commands take the original transaction id before the transaction reference, so
            // argument order matters when editing.
            Operations.refundReversal -> return if (request.isTokenize) {
                TokenizedRefundReversalCloudOperationCommand(
                    request.parsedCurrency,
                    request.parsedAmount,
                    request.originalTransactionId,
                    request.transactionReference,
                    request.cardPresent,
                    generateInternalRefundReversalOptions(request),
                    eventHandler,
                    delegate,
                    CoroutineScope(Dispatchers.IO + SupervisorJob())
                )
            } else RefundReversalCloudOperationCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.originalTransactionId,
                request.transactionReference,
                generateInternalRefundReversalOptions(request),
                eventHandler,
                delegate
            )
            // In the tokenized sale reversal, cardPresent sits between originalTransactionId and
            // transactionReference. The plain sale reversal gets cardPresent only inside its
            // options, through generateSaleReversalOptions.
            Operations.saleReversal -> return if (request.isTokenize) {
                TokenizedSaleReversalCloudOperationCommand(
                    request.parsedCurrency,
                    request.parsedAmount,
                    request.originalTransactionId,
                    request.cardPresent,
                    request.transactionReference,
                    generateInternalSaleReversalOptions(request),
                    eventHandler,
                    delegate,
                    CoroutineScope(Dispatchers.IO + SupervisorJob())
                )
            } else {
                SaleReversalCloudOperationCommand(
                    request.parsedCurrency,
                    request.parsedAmount,
                    request.originalTransactionId,
                    request.transactionReference,
                    generateInternalSaleReversalOptions(request),
                    eventHandler,
                    delegate
                )
            }
            // tokenizeCard and cardPan carry no amount or currency. Their InternalOptions hold
            // only the customer reference and metadata from the request.
            Operations.tokenizeCard -> return TokenizeCardCloudOperationCommand(
                CloudOperationUtils.generateInternalOptions(request),
                eventHandler,
                delegate
            )
            Operations.cardPan -> return CardPanCloudOperationCommand(
                CloudOperationUtils.generateInternalOptions(request),
                eventHandler,
                delegate
            )
            // getLogs produces no command here and falls through to return null, as do the other
            // empty branches.
            Operations.getLogs -> {
            }
            // Needs only the delegate; no event handler or options are passed.
            Operations.update -> return UpdateCloudOperation(delegate)
            // A missing customer reference becomes an empty string. Device is passed to this
            // command only.
            Operations.printReceipt -> return PrintReceiptCloudOperationCommand(
                request.getUrlOrStringReceipt(),
                request.customerReference ?: "",
                eventHandler,
                delegate,
                device
            )
            Operations.signatureResult -> {
            }
            Operations.stopCurrentTransaction -> {
            }
            Operations.setLogLevel -> {
            }
            // Only the initial pre-authorization gets generateInternalPreAuthOptions, which
            // carries duplicate check, bypass, tax and surcharge. Increase, capture and reversal
            // below get plain InternalOptions plus the original transaction id.
            Operations.preAuthorization -> return PreAuthorizationCommand(
                request.parsedCurrency,
                request.parsedAmount,
                CloudOperationUtils.generateInternalPreAuthOptions(request),
                eventHandler,
                delegate
            )
            Operations.preAuthorizationIncrease -> return PreAuthIncreaseCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.originalTransactionId,
                CloudOperationUtils.generateInternalOptions(request),
                eventHandler,
                delegate
            )
            Operations.preAuthorizationCapture -> return PreAuthCaptureCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.originalTransactionId,
                CloudOperationUtils.generateInternalOptions(request),
                eventHandler,
                delegate
            )
            // This constructor takes amount before currency, the reverse of the increase and
            // capture commands above.
            Operations.preAuthorizationReversal -> return PreAuthReversalCommand(
                request.parsedAmount,
                request.parsedCurrency,
                request.originalTransactionId,
                CloudOperationUtils.generateInternalOptions(request),
                eventHandler,
                delegate
            )
            Operations.moToPreAuthorization -> return MotoPreAuthCommand(
                request.parsedCurrency,
                request.parsedAmount,
                request.transactionReference,
                CloudOperationUtils.generateMoToOptions(request),
                eventHandler,
                delegate
            )
            Operations.tokenizedOperation -> throw NotImplementedError()
            Operations.emvReport -> {
            }
            Operations.transactionStatus -> {
            }
            Operations.deleteDeviceConfig -> {
            }
            Operations.setParameter -> {
            }
            Operations.undefined -> {
            }

        }
        // A null result means the operation maps to no command. This is reached from every empty
        // branch.
        return null
    }

    /**
     * Money remittance options can only be supplied through the constructor, so a null check
     * chooses between the two constructions and every other field is set afterwards. Customer
     * reference, bypass and merchant auth overwrite the SaleOptions defaults only when the request
     * carries them. Duplicate check, metadata, tax and surcharge are always copied. Being
     * internal, it is also reachable from elsewhere in the module.
     */
    internal fun generateSaleOptions(request: CloudFinancialRequest): SaleOptions {
        val moneyRemittanceOptions = request.moneyRemittanceOptions
        val saleOptions: SaleOptions = if (moneyRemittanceOptions == null) {
            SaleOptions()
        } else {
            SaleOptions(moneyRemittanceOptions = moneyRemittanceOptions.toInternalMoneyRemittanceOptions())
        }
        // Sales copy the tip configuration here; generateRefundOptions has no such step, so
        // refunds never get a tip configuration from the request.
        saleOptions.tipConfiguration = request.tipConfiguration
        CloudOperationUtils.addCustomerReference(saleOptions, request)
        CloudOperationUtils.addBypassOptions(saleOptions, request)
        CloudOperationUtils.addMerchantAuth(saleOptions, request)
        saleOptions.checkDuplicates = request.duplicateCheck
        saleOptions.metadata = request.metadata
        saleOptions.taxAmount = request.parsedTaxAmount
        saleOptions.surchargeAmount = request.parsedSurchargeAmount
        return saleOptions
    }

    /**
     * Copies every SaleOptions field positionally into InternalSaleOptions, adding CLOUD origin
     * and the transaction reference in front. The order must match the constructor, because a swap
     * between neighbours of the same type would still compile. budgetNumber and bypassAll are
     * never set by generateSaleOptions, so they pass through whatever SaleOptions holds.
     */
    private fun generateInternalSaleOptions(request: CloudFinancialRequest): InternalSaleOptions {
        val saleOptions = generateSaleOptions(request)

        return InternalSaleOptions(
            TransactionOrigin.CLOUD,
            request.transactionReference,
            saleOptions.checkDuplicates,
            saleOptions.tipConfiguration,
            saleOptions.budgetNumber,
            saleOptions.pinBypass,
            saleOptions.signatureBypass,
            saleOptions.merchantAuth,
            saleOptions.customerReference,
            saleOptions.metadata,
            saleOptions.moneyRemittanceOptions,
            saleOptions.bypassAll,
            saleOptions.surchargeAmount,
            saleOptions.taxAmount
        )
    }

    /**
     * Wraps the refund options with CLOUD origin and the transaction reference so the delegate can
     * tell where the refund came from.
     */
    private fun generateInternalRefundOptions(request: CloudFinancialRequest): InternalRefundOptions {
        val refundOptions = generateRefundOptions(request)
        refundOptions.metadata = request.metadata
        return InternalRefundOptions(
            TransactionOrigin.CLOUD,
            request.transactionReference,
            refundOptions
        )
    }

    private fun generateInternalRefundReversalOptions(request: CloudFinancialRequest): InternalRefundReversalOptions {
        val refundReversalOptions = generateRefundReversalOptions(request)
        refundReversalOptions.metadata = request.metadata
        return InternalRefundReversalOptions(
            TransactionOrigin.CLOUD,
            request.transactionReference,
            refundReversalOptions
        )
    }

    /**
     * Follows the same construction rule as generateSaleOptions: remittance goes in through the
     * constructor, and the optional fields are set only when present. It has no tip, tax or
     * surcharge steps.
     */
    private fun generateRefundOptions(request: CloudFinancialRequest): RefundOptions {
        val moneyRemittanceOptions = request.moneyRemittanceOptions
        val refundOptions: RefundOptions =
            if (moneyRemittanceOptions == null) RefundOptions() else RefundOptions(
                moneyRemittanceOptions = moneyRemittanceOptions.toInternalMoneyRemittanceOptions()
            )
        CloudOperationUtils.addCustomerReference(refundOptions, request)
        CloudOperationUtils.addBypassOptions(refundOptions, request)
        CloudOperationUtils.addMerchantAuth(refundOptions, request)
        refundOptions.checkDuplicates = request.duplicateCheck
        refundOptions.metadata = request.metadata
        return refundOptions
    }

    /**
     * Refund reversals carry only customer reference, merchant auth and metadata, all taken from
     * generateMerchantAuthOptions.
     */
    private fun generateRefundReversalOptions(request: CloudFinancialRequest): RefundReversalOptions {
        val merchantAuthOptions = CloudOperationUtils.generateMerchantAuthOptions(request)
        merchantAuthOptions.metadata = request.metadata
        return RefundReversalOptions(merchantAuthOptions)
    }

    /**
     * Same base as a refund reversal, plus the request's cardPresent flag.
     */
    private fun generateSaleReversalOptions(request: CloudFinancialRequest): SaleReversalOptions {
        val merchantAuthOptions = CloudOperationUtils.generateMerchantAuthOptions(request)
        merchantAuthOptions.metadata = request.metadata
        return SaleReversalOptions(request.cardPresent, merchantAuthOptions)
    }

    /**
     * The result is built as the reversal options, then wrapped with CLOUD origin and the
     * transaction reference.
     */
    private fun generateInternalSaleReversalOptions(request: CloudFinancialRequest): InternalSaleReversalOptions {
        val saleReversalOptions = generateSaleReversalOptions(request)
        saleReversalOptions.metadata = request.metadata
        return InternalSaleReversalOptions(
            TransactionOrigin.CLOUD,
            request.transactionReference,
            saleReversalOptions
        )
    }

}
