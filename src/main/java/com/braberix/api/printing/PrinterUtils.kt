/*
 * Builds customer and merchant receipts and prepares receipt text by masking sensitive strings,
 * switching a roboto html tag to monospace and ensuring a stylesheet link to STYLES_URL.
 * generateReceipts switches the shared I18n language before each receipt is built and leaves it on
 * the device language.
 */
package com.braberix.api.printing

import android.content.Context
import com.braberix.api.printing.receipt.CustomerReceipt
import com.braberix.api.printing.receipt.MerchantReceipt
import com.braberix.api.printing.receipt.ReceiptDataKeeper
import com.braberix.api.printing.receipt.TransactionReceipts
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.i18n.I18n
import org.jsoup.nodes.Document
import org.jsoup.Jsoup

object PrinterUtils {
    const val STYLES_URL = "/assets/styles.css"

    const val MONOSPACE_RECEIPT_SENTENCE = "<html style=\"font-family: monospace;\">"
    /**
     * Matches an opening html tag styled with font-family roboto, with any whitespace around each
     * token and around the tag; setStylesLink swaps each match for MONOSPACE_RECEIPT_SENTENCE.
     */
    const val MONOSPACE_RECEIPT_REGEX = "\\s*<html\\s*style\\s*=\\s*\"\\s*font-family\\s*:\\s*roboto\\s*;\\s*\"\\s*>\\s*"

    /**
     * Given receipt data, the html template (if it exists), the device (printing device) language and the card language,
     * creates both a customer and a merchant receipt.
     */
    @JvmStatic
    fun generateReceipts(receiptData: ReceiptDataKeeper, context: Context?, htmlTemplateStr: String?, deviceLanguage: String?, cardLanguage: String?): TransactionReceipts {
        val transactionReceipts = TransactionReceipts()

        try {
            // Both languages must be non-null, since !! throws a NullPointerException before any
            // receipt is built.
            val cardLocale = I18n.stringToLocale(cardLanguage!!)
            val deviceLocale = I18n.stringToLocale(deviceLanguage!!)

            // The customer copy is rendered in the card language, the merchant copy in the device language
            I18n.setLanguage(cardLanguage)
            try {
                transactionReceipts.customerReceipt = CustomerReceipt(
                    htmlTemplateStr, receiptData, context,
                    deviceLocale, cardLocale
                )
            } finally {
                I18n.setLanguage(deviceLanguage)
            }
            transactionReceipts.merchantReceipt = MerchantReceipt(
                htmlTemplateStr, receiptData, context,
                deviceLocale, cardLocale
            )
        } catch (e: InstantiationException) {
            Logger.error("Error generating receipts: " + e.message)
        }
        return transactionReceipts
    }

    /**
     * Given an String, replaces each character with a '*',
     * except for the 4 last characters
     */
    @JvmStatic
    fun maskData(data: String?): String? {
        if (Util.isBlank(data)) {
            return ("")
        }
        // F characters are dropped before masking, so "123456FF" becomes "**3456"; input made only
        // of F gives null rather than the empty string returned for blank input.
        val dataCharArray: CharArray = data?.replace("F", "")?.toCharArray()!!
        val dataLength = dataCharArray.size

        if (dataLength < 1) {
            return (null)
        }

        // The loop stops at the fourth-last index, keeping four characters; with fewer than four
        // that index is negative, so everything is masked, e.g. "12" becomes "**".
        for (i in 0..<dataLength) {
            if (i == dataLength - 4) {
                break
            }
            dataCharArray[i] = '*'
        }
        return String(dataCharArray)
    }

    /**
     * Appends style links to the existing HTML
     * @param html HTML to append the styles to
     */
    @JvmStatic
    fun setStylesLink(html: String): String {
        val document = Jsoup.parse(
            Util.cleanCDataString(Regex(MONOSPACE_RECEIPT_REGEX)
                .replace(html, MONOSPACE_RECEIPT_SENTENCE)))

        // Stays true only when no existing link has an href equal to STYLES_URL.
        var hasStylesLink = true
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml)

        for (link in document.head().getElementsByTag("link")) {
            if (link.attr("href") == STYLES_URL) {
                hasStylesLink = false
            }
        }

        if (hasStylesLink) {
            val link = document.head().appendElement("link")
            link.attr("rel", "stylesheet")
            link.attr("href", STYLES_URL)
        }

        // Escaped ampersands are turned back into a plain & in the returned markup.
        return document.html().replace("&amp;", "&")
    }
}
