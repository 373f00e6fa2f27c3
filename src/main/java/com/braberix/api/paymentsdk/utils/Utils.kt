/*
 * Helpers of the payment flows: the normalised payment scenario, amount and card number formats,
 * the CVM flags read from the card's EMV data, the bypass options of an operation, the network
 * check before a request goes out, and the progress dialog and toasts shown over the current
 * activity. UI helpers run on the main thread and do nothing when no activity is showing.
 */
package com.braberix.api.paymentsdk.utils

import android.app.ProgressDialog
import android.widget.Toast
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.KotlinUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.options.BypassOptions
import java.math.BigDecimal
import java.math.BigInteger

object Utils {

    private val LINK_PATTERN = Regex("https?://[^\\s\"'<>]+")

    @Volatile
    private var progressDialog: ProgressDialog? = null

    @JvmStatic
    fun isBlank(value: ByteArray?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun bytes2String(value: ByteArray?): String = value?.let { String(it, Charsets.UTF_8) } ?: ""

    @JvmStatic
    fun toHexString(value: ByteArray?): String = HexUtil.encodeHex(value)

    @JvmStatic
    fun padLeftZeros(value: String, length: Int): String = value.padStart(length, '0')

    @JvmStatic
    fun isEmptyList(list: List<*>?): Boolean = list.isNullOrEmpty()

    /**
     * Reads the Mastercard kernel configuration (hex): bit 8 of its first byte set means
     * mag-stripe mode contactless transactions are not supported. Blank configuration supports
     * them.
     */
    @JvmStatic
    fun isMagstripeCtlsNotSupported(kernelConfig: String?): Boolean {
        val firstByte = kernelConfig?.takeIf { it.length >= 2 }?.substring(0, 2)?.toIntOrNull(16) ?: return false
        return firstByte and 0x80 != 0
    }

    /**
     * The three card-entry families the flows tell apart: magstripe (swiped, fallback swipe, chip
     * failed to magstripe), chip (also the chip receipt) and contactless (EMV, magstripe mode and
     * the combined reader scenario). Any other scenario is returned as it is.
     */
    @JvmStatic
    fun formatPaymentScenario(scenario: PaymentScenario): PaymentScenario = when (scenario) {
        PaymentScenario.MAGSTRIPE, PaymentScenario.SWIPED, PaymentScenario.FALLBACK_SWIPE,
        PaymentScenario.CHIPFAILMAGSTRIPE -> PaymentScenario.MAGSTRIPE
        PaymentScenario.CHIP, PaymentScenario.CHIP_RECEIPT -> PaymentScenario.CHIP
        PaymentScenario.CONTACTLESS, PaymentScenario.CHIPCONTACTLESS,
        PaymentScenario.MAGSTRIPECONTACTLESS -> PaymentScenario.CONTACTLESS
        else -> scenario
    }

    @JvmStatic
    fun isSwipe(scenario: PaymentScenario): Boolean = formatPaymentScenario(scenario) == PaymentScenario.MAGSTRIPE

    /**
     * A decimal amount as minor units for the kernel, e.g. "12.34" gives 1234; blank gives 0.
     */
    @JvmStatic
    fun formatAmount(amount: String?): Long =
        if (Util.isBlank(amount)) 0L else BigDecimal(amount.trim()).movePointRight(2).toLong()

    /**
     * Minor units as a decimal amount of the currency, e.g. 1234 in GBP gives 12.34.
     */
    @JvmStatic
    fun convertCurrency(amount: BigInteger, currency: Currency): BigDecimal =
        BigDecimal(amount).movePointLeft(if (currency === Currency.ISK) 0 else currency.fractionDigits)

    /**
     * A card number for the receipt: every digit but the last four is masked.
     */
    @JvmStatic
    fun getValidCard(cardNumber: String): String {
        val digits = cardNumber.count { it.isDigit() }
        var seen = 0
        return cardNumber.map { c ->
            if (c.isDigit()) {
                seen++
                if (seen <= digits - 4) '*' else c
            } else c
        }.joinToString("")
    }

    @JvmStatic
    fun getLinksFromString(text: String?): List<String> =
        if (text == null) emptyList() else LINK_PATTERN.findAll(text).map { it.value }.toList()

    @JvmStatic
    fun getBypassOptions(operation: BaseOperation?): BypassOptions =
        operation?.options as? BypassOptions ?: BypassOptions()

    /**
     * Card-present requests that carry an amount and currency, the ones a host may flag as
     * possible duplicates.
     */
    @JvmStatic
    fun isCardInvolvedWithAmountAndCurrencyRequest(transactionType: TransactionType): Boolean =
        transactionType == TransactionType.SALE || transactionType == TransactionType.REFUND ||
            transactionType == TransactionType.SALE_AND_TOKENIZE_CARD ||
            transactionType == TransactionType.PRE_AUTHORIZATION ||
            transactionType == TransactionType.PRE_AUTHORIZATION_INCREASE

    /**
     * CVM results (9F34) whose CVM performed is a signature (alone, or with an offline PIN) ask
     * for the customer's signature.
     */
    @JvmStatic
    fun checkForSignature(cvmResults: String?) {
        val cvmCode = cvmResults?.takeIf { it.length >= 2 }?.substring(0, 2)?.toIntOrNull(16) ?: return
        when (cvmCode and 0x3F) {
            0x1E, 0x03, 0x05 -> InstancesManager.transactionData.signatureRequired = "1"
        }
    }

    /**
     * A CVM performed byte of "PIN verified by the ICC" on a contactless card is the consumer
     * device's own verification (mobile passcode).
     */
    @JvmStatic
    fun checkForMobilePassCode(cvmPerformed: String?) {
        val cvmCode = cvmPerformed?.toIntOrNull(16) ?: return
        if (cvmCode and 0x3F == 0x01 &&
            formatPaymentScenario(InstancesManager.transactionData.payment_scenario) == PaymentScenario.CONTACTLESS
        ) {
            InstancesManager.transactionData.cvmType = VerificationMethod.MOBILE_PASS_CODE
        }
    }

    /**
     * Card transaction qualifiers (9F6C) with "consumer device CVM performed" (byte 2, bit 8) set
     * make the mobile passcode the transaction's verification method.
     */
    @JvmStatic
    fun checkAndEnableMobilePassCode(ctq: String?) {
        if (isConsumerDeviceCvmPerformed(ctq)) {
            InstancesManager.transactionData.cvmType = VerificationMethod.MOBILE_PASS_CODE
        }
    }

    /**
     * Reads the card transaction qualifiers from the contactless kernel that handled the card.
     */
    @JvmStatic
    fun isCDCVMVerifiedForPAX(): Boolean {
        val ctq = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PayWave).getTlvTag(EmvTag.TAG_CTQ)
        return isConsumerDeviceCvmPerformed(HexUtil.encodeHex(ctq))
    }

    private fun isConsumerDeviceCvmPerformed(ctq: String?): Boolean {
        val secondByte = ctq?.takeIf { it.length >= 4 }?.substring(2, 4)?.toIntOrNull(16) ?: return false
        return secondByte and 0x80 != 0
    }

    @JvmStatic
    fun getCurrentAndroidDevice(): Device =
        Device(AppInfoUtil.getModel(), AppInfoUtil.getSerialNumber(), "", ConnectionMethod.ANDROID_PAYMENT)

    /**
     * True with a network; without one the transaction ends with an unknown host result and
     * false is returned, so the caller sends nothing.
     */
    @JvmStatic
    fun verifyNetwork(): Boolean {
        if (KotlinUtils.isNetworkConnected()) return true
        Logger.error("No network available")
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.EX_UNKNOWN_HOST)
        )
        return false
    }

    @JvmStatic
    fun showToastMessage(message: String) {
        val activity = ActivityProvider.getCurrentActivity() ?: return
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showProgressDialog() {
        val activity = ActivityProvider.getCurrentActivity() ?: return
        activity.runOnUiThread {
            progressDialog?.dismiss()
            progressDialog = ProgressDialog(activity).apply {
                setCancelable(false)
                show()
            }
        }
    }

    @JvmStatic
    fun setProgressDialogMessage(message: String) {
        val activity = ActivityProvider.getCurrentActivity() ?: return
        activity.runOnUiThread { progressDialog?.setMessage(message) }
    }

    @JvmStatic
    fun dismissProgressDialog() {
        val activity = ActivityProvider.getCurrentActivity()
        val dismiss = Runnable {
            progressDialog?.dismiss()
            progressDialog = null
        }
        if (activity != null) activity.runOnUiThread(dismiss) else dismiss.run()
    }
}
