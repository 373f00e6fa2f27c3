/*
 * Renders a receipt once, at construction, from an HTML template string and a ReceiptDataKeeper.
 * The internal constructor stores the locales, data and template and then calls renderReceipt,
 * which fills in the receipt type, masks MID and TID where required and translates the error
 * messages. It then feeds the data map into the template and loads the resulting string. The
 * translated error fields are swapped into receiptData only for the render and put back
 * afterwards. Subclasses supply receiptType, which controls the locale choice and the masking.
 */
package com.braberix.api.printing.receipt

import android.content.Context

import com.braberix.api.printing.PrinterUtils
import com.braberix.api.printing.receipt.filters.CurrencyFilter
import com.braberix.api.printing.receipt.filters.DateFilter
import com.braberix.api.printing.receipt.filters.TimeFilter
import com.braberix.api.printing.receipt.filters.TranslateFilter
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.pax.gl.page.PaxGLPage

import java.util.Locale

import template.TemplateBuilder

abstract class Receipt : PrintableReceipt {

    /**
     * Hold the untranslated error fields while renderReceipt swaps in translated ones, so they can
     * be restored after the template is filled.
     */
    private var errorMessageEnum18n = ReceiptField.Error_Message_I18n("")
    private var errorMessageEnum: ReceiptField.Error_Message? = ReceiptField.Error_Message("")

    private lateinit var customerLocale: Locale
    private lateinit var merchantLocale: Locale
    private var htmlTemplateStr: String? = null
    private lateinit var receiptData: ReceiptDataKeeper

    @Throws(InstantiationException::class)
    constructor(htmlReceiptStr: String?) : super(htmlReceiptStr)

    @Throws(InstantiationException::class)
    private fun renderReceipt() {
        val builder = TemplateBuilder()
        // Currency formatting always uses the merchant locale, whichever copy is printed.
        builder.addFilter(CurrencyFilter(this.merchantLocale))
        builder.addFilter(DateFilter())
        builder.addFilter(TimeFilter())
        builder.addFilter(TranslateFilter())
        val template = builder.makeChunk()
        template.setTemplate(htmlTemplateStr)

        receiptData.receiptType = ReceiptField.Receipt_Type(receiptType)
        receiptData.receiptTypeDescription = ReceiptField.Receipt_Type_Description(receiptType)

        // Masking writes into receiptData and is not undone, so the data keeps the masked MID and
        // TID after rendering.
        if (isMidTidMaskingRequired(receiptData)) {
            receiptData.mid?.value = PrinterUtils.maskData(receiptData.mid?.value.toString()).orEmpty()
            receiptData.tid?.value = PrinterUtils.maskData(receiptData.tid?.value.toString()).orEmpty()
        }

        val showErrorMessage = displayErrorMessage()
        if (showErrorMessage) {
            receiptData.printErrorMessageI18n = ReceiptField.Print_Error_Message_I18n(true)

            // Save the originals before overwriting; they are restored once the template has been
            // filled.
            errorMessageEnum = receiptData.errorMessage
            errorMessageEnum18n = receiptData.errorMessageI18n
            // Only MERCHANT_COPY uses merchantLocale; every other receipt type is translated into
            // customerLocale.
            receiptData.errorMessageI18n = if (receiptType == I18nStrings.MERCHANT_COPY) ReceiptField.Error_Message_I18n(I18n.translate(receiptData.errorMessageI18n.value.toString(), merchantLocale))
                                           else ReceiptField.Error_Message_I18n(I18n.translate(receiptData.errorMessageI18n.value.toString(), customerLocale))

            // A null plain error value is left as it is, so only the I18n message gets translated.
            if (receiptData.errorMessage?.value != null) {
                receiptData.errorMessage = if (receiptType == I18nStrings.MERCHANT_COPY) ReceiptField.Error_Message(I18n.translate(receiptData.errorMessage!!.value.toString(), merchantLocale))
                                           else ReceiptField.Error_Message(I18n.translate(receiptData.errorMessage!!.value.toString(), customerLocale))
            }
        }

        // The map is taken after masking and translation, so the rendered HTML shows the masked
        // and translated values.
        template.render(receiptData.toMap())
        htmlReceiptStr =  template.toString()
        loadReceiptFromString(htmlReceiptStr)

        if (showErrorMessage) {
            receiptData.errorMessageI18n = errorMessageEnum18n
            receiptData.errorMessage = errorMessageEnum
        }
    }

    internal fun displayErrorMessage(): Boolean {
        // Example: errorMessageI18n "Declined" and responseI18n "Approved" give true. If the I18n
        // pair matches or either side is null, the plain errorMessage and response are compared
        // instead.
        var printErrorMessage = receiptData.errorMessageI18n != null && receiptData.responseI18n != null && receiptData.errorMessageI18n?.value != receiptData.responseI18n?.value
        if (!printErrorMessage && receiptData.errorMessage != null && receiptData.response != null) {
           printErrorMessage = receiptData.errorMessage?.value != receiptData.response?.value
        }

        return printErrorMessage
    }

    fun isMidTidMaskingRequired(receiptData: ReceiptDataKeeper): Boolean {
        val mid = receiptData.mid
        var checkMid = mid?.value?.toString().orEmpty()

        val tid = receiptData.tid
        var checkTid = tid?.value?.toString().orEmpty()

        // Masking is considered only for a customer copy that has both MID and TID present as
        // non-blank text.
        val isCustomerCopy = receiptType == I18nStrings.CUSTOMER_COPY && Util.isNotBlank(checkMid) && Util.isNotBlank(checkTid)

        val isInteracCardPresent: Boolean = if (receiptData.isInteracCardPresent != null) {
            receiptData.isInteracCardPresent?.value as Boolean
        } else {
            false
        }

        val unmaskMidTid: Boolean = if (receiptData.unmaskMidTid != null) {
            receiptData.unmaskMidTid?.value as Boolean
        } else {
            false
        }

        // Both the Interac-present flag and the unmask flag must be true; a missing flag counts as
        // false.
        val isMidTidMaskedWithInteracTransaction = isInteracCardPresent && unmaskMidTid

        val appLabel: String = if (receiptData.app_Label != null) {
            receiptData.app_Label?.value.toString()
        } else {
            I18n.translate(I18nStrings.CARD)
        }

        // The label test is an exact, case-sensitive match on "INTERAC"; a missing label falls
        // back to the translated CARD string.
        val isInterac = isMidTidMaskedWithInteracTransaction || "INTERAC" == appLabel

        // Example: a customer copy with MID and TID set and label "VISA" is masked; the same copy
        // with label "INTERAC" is not.
        return isCustomerCopy && !isInterac
    }

    /**
     * Creates an instance of this class.
     * @param receiptData Fields object
     * @param merchantLocale Language
     * @param customerLocale Language
     */
    @Throws(InstantiationException::class)
    internal constructor(htmlReceiptTemplateStr: String?, receiptData: ReceiptDataKeeper, merchantLocale: Locale, customerLocale: Locale) : super() {
        this.customerLocale = customerLocale
        this.merchantLocale = merchantLocale
        this.receiptData = receiptData
        // A null template is logged and raised as InstantiationException, so renderReceipt never
        // runs without a template.
        this.htmlTemplateStr = htmlReceiptTemplateStr ?: run {
            Logger.error("No receipt template found")
            throw InstantiationException("No receipt template found")
        }

        // Rendering happens here, so a constructed receipt already holds the filled
        // htmlReceiptStr.
        renderReceipt()
    }

    @Throws(InstantiationException::class)
    constructor(htmlReceiptTemplateStr: String?, receiptData: ReceiptDataKeeper, context: Context?, merchantLocale: Locale, customerLocale: Locale): this(htmlReceiptTemplateStr, receiptData, merchantLocale, customerLocale) {
        // The delegated constructor has already rendered the receipt before the page instance and
        // context are set.
        iPaxGLPage = PaxGLPage.getInstance(context)
        this.context = context
    }

    /**
     * Selects the receipt type fields, the translation locale and whether MID and TID masking
     * applies.
     */
    abstract val receiptType: I18nStrings

}
