/*
 * Groups receipt auto-print and label conditions, a required currency symbol setting and quantity
 * display.
 */
package com.fensaren.data.shop.model

data class ReceiptPrintSetting(
    val auto_print_conditions: List<AutoPrintCondition>?,
    val label_auto_print_conditions: List<LabelAutoPrintCondition>?,
    val currency_symbol_print_setting: PrintCurrencySymbolSetting,
    val product_quantity_print_display: String?,
)
