/*
 * Declares the device-facing payment API. Money operations take the amount as a BigInteger plus a
 * Currency and mostly return an OperationStartResult, while control and query calls return
 * Boolean. Nearly every operation comes as an overload pair, one without options and one taking an
 * Options subtype. That parameter is nullable in some pairs and non-null in others, so callers
 * must check which. Operations on an earlier transaction identify it by an originalTransactionID
 * string or a GUID. Event delegates are registered as Any, and the configuration manager arrives
 * through a CompletableFuture.
 */
package com.braberix.api

import com.braberix.api.configuration.HapiConfigurationManager
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceParameter
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Manufacturer
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.ReportConfiguration
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.options.MerchantAuthOptions
import com.braberix.api.shared.options.MoToOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.RefundReversalOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.SaleReversalOptions
import com.braberix.api.shared.synceventhandling.VerificationException
import java.math.BigInteger
import java.util.concurrent.CompletableFuture

/**
 * Operations offered by the payment device API.
 */
interface Hapi {
    /**
     * Unlike the other money operations, tip adjustment reports only a Boolean, not an
     * OperationStartResult.
     */
    fun tipAdjustment(tipAmount: BigInteger, currency: Currency, originalTransactionID: String): Boolean

    fun tipAdjustment(
        tipAmount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): Boolean

    /**
     * Identifies the refunded transaction by amount, currency and ID. The overloads below take
     * only a nullable GUID instead.
     */
    fun automaticRefund(amount: BigInteger, currency: Currency, originalTransactionID: String): OperationStartResult

    fun automaticRefund(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: MoToOptions
    ): OperationStartResult

    fun automaticRefund(originalGuid: String): OperationStartResult

    /**
     * Both the GUID and the MoTo options may be null here, unlike the non-null options of the
     * amount-based overload.
     */
    fun automaticRefund(originalGuid: String, options: MoToOptions): OperationStartResult

    fun update(): Boolean

    /**
     * In Kotlin, a bare update() call resolves to the parameterless overload above, because a
     * candidate that needs no default is preferred. Java callers, lacking JvmOverloads, see
     * exactly update() and update(Options).
     */
    fun update(options: Options): Boolean

    fun preAuthorization(amount: BigInteger, currency: Currency): OperationStartResult

    /**
     * Plain pre-authorization requires non-null MerchantAuthOptions, while increase, capture and
     * reversal accept nullable Options.
     */
    fun preAuthorization(amount: BigInteger, currency: Currency, options: MerchantAuthOptions): OperationStartResult

    fun preAuthorizationIncrease(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String
    ): OperationStartResult

    fun preAuthorizationIncrease(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult

    fun preAuthorizationCapture(amount: BigInteger, currency: Currency, originalTransactionID: String): OperationStartResult

    fun preAuthorizationCapture(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult

    fun preAuthorizationReversal(originalTransactionID: String): OperationStartResult

    fun preAuthorizationReversal(originalTransactionID: String, options: Options): OperationStartResult

    /**
     * Besides reversal by ID alone, this form also states an amount and currency for the
     * transaction being reversed.
     */
    fun preAuthorizationReversal(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String
    ): OperationStartResult

    fun preAuthorizationReversal(
        amount: BigInteger?,
        currency: Currency?,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult

    fun sale(amount: BigInteger, currency: Currency): OperationStartResult

    /**
     * SaleOptions is non-null here, so callers without options use the two-argument overload.
     */
    fun sale(amount: BigInteger, currency: Currency, options: SaleOptions): OperationStartResult

    /**
     * Refunds come either linked to an original transaction ID, where options may be null, or
     * unlinked, where options must be non-null.
     */
    fun refund(amount: BigInteger, currency: Currency, originalTransactionID: String?): OperationStartResult

    fun refund(
        amount: BigInteger, currency: Currency,
        originalTransactionID: String?, options: RefundOptions
    ): OperationStartResult

    fun refund(amount: BigInteger, currency: Currency): OperationStartResult

    fun refund(amount: BigInteger, currency: Currency, options: RefundOptions): OperationStartResult

    fun refundReversal(
        amount: BigInteger, currency: Currency,
        originalTransactionID: String
    ): OperationStartResult

    fun refundReversal(
        amount: BigInteger, currency: Currency,
        originalTransactionID: String, options: RefundReversalOptions
    ): OperationStartResult

    fun saleReversal(amount: BigInteger, currency: Currency, originalTransactionID: String): OperationStartResult

    fun saleReversal(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: SaleReversalOptions
    ): OperationStartResult

    fun tokenizedOperation(amount: BigInteger, currency: Currency): OperationStartResult

    fun tokenizedOperation(amount: BigInteger, currency: Currency, options: Options): OperationStartResult

    /**
     * Takes the operation as an OperationDto in place of a separate amount.
     */
    fun tokenizedOperation(currency: Currency, operation: OperationDto): OperationStartResult

    fun tokenizedOperation(
        currency: Currency,
        operation: OperationDto,
        options: Options
    ): OperationStartResult

    fun motoPreauthorization(amount: BigInteger, currency: Currency): OperationStartResult

    fun motoPreauthorization(amount: BigInteger, currency: Currency, options: MoToOptions): OperationStartResult

    fun motoSale(amount: BigInteger, currency: Currency): OperationStartResult

    fun motoSale(amount: BigInteger, currency: Currency, options: MoToOptions): OperationStartResult

    fun motoRefund(amount: BigInteger, currency: Currency, originalTransactionID: String?): OperationStartResult

    fun motoRefund(
        amount: BigInteger, currency: Currency,
        originalTransactionID: String?, options: MoToOptions
    ): OperationStartResult

    /**
     * Amount and currency are plain strings here, unlike the BigInteger and Currency of every
     * other money operation.
     */
    fun motoReversal(amount: String?, currency: String?, originalTransactionID: String?): OperationStartResult

    fun motoReversal(
        amount: String?, currency: String?,
        originalTransactionID: String?, options: MoToOptions
    ): OperationStartResult

    /**
     * Reversal by transaction ID alone, without an amount or currency.
     */
    fun motoReversal(originalTransactionID: String?): OperationStartResult

    fun motoReversal(originalTransactionID: String?, options: MoToOptions): OperationStartResult

    fun getTransactionStatus(transactionReference: String): Boolean

    fun getTransactionsReport(configuration: ReportConfiguration): Boolean

    /**
     * Returns the device list directly, unlike searchDevices, which returns nothing.
     */
    fun getPairedDevices(method: ConnectionMethod): List<Device>

    fun connect(device: Device): Boolean

    fun disconnect(): Boolean

    fun stopCurrentTransaction(): Boolean

    fun stopCurrentTransaction(options: Options): Boolean

    fun printReceipt(receipt: String): Boolean

    fun printReceipt(receipt: String, options: Options): Boolean

    fun getEMVConfiguration(): Boolean

    fun getDeviceLogs(): Boolean

    /**
     * Passes the caller's accept or reject decision for a signature back as a single flag.
     */
    fun signatureResult(accepted: Boolean): Boolean

    fun deferredTokenization(originalTransactionID: String): Boolean

    fun deferredTokenization(originalTransactionID: String, options: Options): Boolean

    fun tokenizeCard(): OperationStartResult

    fun tokenizeCard(options: Options): OperationStartResult

    fun cardPan(): OperationStartResult

    fun cardPan(options: Options): OperationStartResult

    fun getDeviceManufacturer(): Manufacturer

    /**
     * Delegates are typed Any, so the compiler does not check what kind of object is registered.
     */
    fun registerEventsDelegate(delegate: Any?): Boolean

    fun unregisterEventsDelegate(delegate: Any?): Boolean

    /**
     * The Throws annotation exposes VerificationException as a checked exception to Java callers.
     * Kotlin callers are not forced to catch it.
     */
    @Throws(VerificationException::class)
    fun searchDevices(method: ConnectionMethod)

    fun sendSafTransactions()

    /**
     * May return null, so callers must handle a missing status.
     */
    fun getBluetoothStatus(): HardwareStatus?

    fun setLocale(locale: SupportedLocales)

    fun getConnectionStatus(): ConnectionStatus?

    fun deleteDeviceConfig(): Boolean

    /**
     * Both the parameter and its value are nullable strings passed through to the device.
     */
    fun setParameter(param: DeviceParameter, value: String): Boolean
    fun setLogLevel(level: LogLevel): Boolean

    /**
     * Both the future and the manager it completes with are nullable, so callers must check for
     * null twice.
     */
    @HapiExperimental
    fun getConfigurationManager(): CompletableFuture<HapiConfigurationManager?>?
}
