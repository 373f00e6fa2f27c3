/*
 * Receipt subclass whose only behaviour of its own is reporting CUSTOMER_COPY as its type; both
 * constructors pass straight to Receipt and may throw InstantiationException, which
 * generateReceipts catches.
 */
package com.braberix.api.printing.receipt

import android.content.Context
import com.braberix.api.shared.i18n.I18nStrings
import java.util.Locale

class CustomerReceipt : Receipt {
    @Throws(InstantiationException::class)
    constructor(htmlReceipt: String?) : super(htmlReceipt)

    @Throws(InstantiationException::class)
    constructor(
        template: String?, receiptData: ReceiptDataKeeper, context: Context?,
        merchantLocale: Locale, customerLocale: Locale
    ) : super(template, receiptData, context, merchantLocale, customerLocale)

    override val receiptType: I18nStrings
        get() = I18nStrings.CUSTOMER_COPY
}
