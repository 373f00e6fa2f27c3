/*
 * Handles the end of a transaction by building the merchant and customer receipts, passing them on
 * for upload, and printing them on the device when required. endOfTransaction sets up a
 * ReceiptIsReadyListener with an uploader built from the transaction ID and timestamp, then raises
 * receiptIsReady with the generated receipt texts. Printing depends on printingReceiptsIsRequired,
 * which checks printer support, the configured limits and the transaction type. When printing, the
 * customer copy goes first and the merchant copy waits for a tear-off confirmation dialog.
 */
package com.braberix.api.paymentsdk.events

import android.app.AlertDialog
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.tasks.PrintTask
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.printing.ReceiptGenerator
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.domain.receipt.ReceiptUploader
import com.braberix.api.shared.operations.PrintOperation
import com.pax.dal.IDeviceInfo
import com.pax.neptunelite.api.NeptuneLiteUser
import java.text.SimpleDateFormat

internal class ReceiptGenerationListener(
    private val eventHandler: EventHandler,
    private val receiptGenerator: ReceiptGenerator
) : Events.EndOfTransaction {

    /**
     * If printTaskOf returns null for the current device, nothing is printed and no error is
     * raised.
     */
    private fun printReceipt(receipt: String) {
        val currentDevice = AndroidDeviceIdentifier.getDevice()
        PrintTask.printTaskOf(currentDevice, PrintOperation(receipt))?.start()
    }

    /**
     * Printing the merchant copy inside the button handler forces the order customer, tear-off,
     * merchant; if there is no current activity, the dialog is never shown and the merchant copy
     * is not printed.
     */
    private fun printReceiptsAndModalTearOff(customerReceipt: String, merchantReceipt: String) {
        printReceipt(customerReceipt)
        ActivityProvider.getCurrentActivity()?.runOnUiThread {
            AlertDialog.Builder(ActivityProvider.getCurrentActivity()).apply {
                setMessage(I18n.translate(I18nStrings.TEXT_TEAR_OFF_RECEIPT))
                // Non-cancelable, so the dialog can only be dismissed through the confirm button
                // that prints the merchant copy.
                setCancelable(false)
                setPositiveButton(I18n.translate(I18nStrings.BN_CONFIRM)) { dialog, _ ->
                    dialog.cancel()
                    printReceipt(merchantReceipt)
                }
            }.create().show()
        }
    }

    override fun endOfTransaction(result: TransactionResult, device: Device) {
        Logger.info("Transaction Result: $result")
        Logger.info("Generating the receipts")

        // Produces a 17-digit string, from year down to milliseconds, which the uploader factory
        // takes along with the transaction ID.
        val dateTimeString = SimpleDateFormat("yyyyMMddHHmmssSSS").format(result.eFTTimestamp.time)
        val guid = result.transactionID
        val receiptUploader = getReceiptUploaderInstance(guid, dateTimeString)
        val receiptIsReadyListener = ReceiptIsReadyListener(
            result.merchantReceipt,
            result.customerReceipt,
            receiptUploader,
            eventHandler
        )
        // Registered before receiptIsReady is raised so the upload listener is in place to receive
        // that event.
        eventHandler.registerEventsDelegate(receiptIsReadyListener)

        val receipts = receiptGenerator.generateReceipt(result)
        eventHandler.receiptIsReady(
            result.transactionID,
            receipts.merchantReceipt.toString(),
            receipts.customerReceipt.toString()
        )
        // Detaches this listener after one transaction's receipts are handed off.
        eventHandler.unregisterEventsDelegate(this)

        if (printingReceiptsIsRequired(result)) {
            // Transaction status is marked before printing starts, since the prints and the dialog
            // continue asynchronously after this method returns.
            InstancesManager.transactionStatus.automaticPrintingStarted()
            printReceiptsAndModalTearOff(receipts.customerReceipt.toString(), receipts.merchantReceipt.toString())
        }

    }

    internal fun getReceiptUploaderInstance(guid: String, dateTime: String): ReceiptUploader {
        val receiptUploaderFactory = ReceiptUploaderFactory(dateTime)
        return receiptUploaderFactory.createReceiptUploaderInstance(guid)
    }

    /**
     * Picks the contactless or contact limit from the payment scenario and compares the converted
     * requested amount against it. A limit of 0 counts as no limit, and an Unknown currency always
     * gives false. For example, a converted amount of 50.0 against a contactless limit of 50.0
     * gives true, because the comparison is inclusive.
     */
    internal fun isRequiredReceiptLimitExceeded(result: TransactionResult): Boolean {
        val receiptLimit =
            when (result.paymentScenario) {
                PaymentScenario.CONTACTLESS,
                PaymentScenario.CHIPCONTACTLESS,
                PaymentScenario.MAGSTRIPECONTACTLESS -> InstancesManager.configManager.generalConfig().contactlessReceiptRequiredLimit
                else -> InstancesManager.configManager.generalConfig().contactReceiptRequiredLimit
            }
        val currencyString = result.currency
        if (currencyString != Currency.Unknown) {
            val amount = Utils.convertCurrency(result.requestedAmount, currencyString)
            val amountFloat = amount.toFloat()
            return receiptLimit != 0 && amountFloat >= receiptLimit
        }
        return false
    }

    internal fun printingReceiptsIsRequired(result: TransactionResult): Boolean {
        // Any exception while querying the device info counts as no printer, so devices without
        // this device API never print.
        val isPrinterSupported =
            try {
                val context = ApplicationProvider.getApplicationContext()
                val dal = NeptuneLiteUser.getInstance().getDal(context)
                val deviceInfo = dal.deviceInfo
                // Only module 6 is checked; the result must be exactly YES.
                deviceInfo.getModuleSupported(6) == IDeviceInfo.ESupported.YES
            } catch (e: Exception) {
                false
            }
        if (!isPrinterSupported) {
            return false
        }
        val receiptLimitsAreNull = InstancesManager.configManager.generalConfig().isContactlessReceiptRequiredLimitNull() &&
            InstancesManager.configManager.generalConfig().isContactReceiptRequiredLimitNull()
        // When both limits are null, nothing is printed, not even a refund.
        if (receiptLimitsAreNull) {
            return false
        }
        // Refunds print whatever the amount; other types print only when the amount reaches the
        // limit.
        return result.type == TransactionType.REFUND || isRequiredReceiptLimitExceeded(result)
    }

}
