/*
 * Adapts the printing module's receipt generation to this SDK. The constructor fixes the context,
 * HTML template, languages, EMV common data and transaction data, and each generateReceipt call
 * combines them with a transaction result.
 */
package com.braberix.api.paymentsdk

import android.content.Context

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.printing.PrinterUtils
import com.braberix.api.printing.ReceiptGenerator
import com.braberix.api.printing.receipt.TransactionReceipts
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.config.domain.EmvCommonData

internal class ReceiptGeneratorImpl(
    private val context: Context,
    private val htmlTemplateStr: String?,
    private val deviceLanguage: String?,
    private val cardLanguage: String?,
    private val emvCommonData: EmvCommonData,
    private val transactionData: TransactionData) : ReceiptGenerator {

    /**
     * Wraps the result, the stored transaction data and the EMV data in a receipt data keeper,
     * then has PrinterUtils render the receipts with the template and both languages. A null
     * template or null languages are passed on as given.
     */
    override fun generateReceipt(transactionResult: TransactionResult): TransactionReceipts {
        return PrinterUtils.generateReceipts(ReceiptDataKeeperFactory.generateInstance(transactionResult, transactionData, emvCommonData),
                context, htmlTemplateStr, deviceLanguage, cardLanguage)
    }

}
