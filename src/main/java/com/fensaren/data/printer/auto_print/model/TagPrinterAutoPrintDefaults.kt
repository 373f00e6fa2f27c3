/*
 * Builds preset auto-print settings for the tag printer. Each call constructs a new model, so a
 * caller can mutate the result without changing later defaults.
 */
package com.fensaren.data.printer.auto_print.model

object TagPrinterAutoPrintDefaults {

    /**
     * Builds two conditions with type "pos_eat_first", named "new_order_confirm" and
     * "accept_online_synorio", each enabling only the "tag" receipt.
     */
    fun eatFirstPayLater(): TagPrinterAutoPrintSettingModel = TagPrinterAutoPrintSettingModel(
        auto_print_conditions = listOf(
            TagPrinterAutoPrintCondition(
                type = "pos_eat_first",
                name = "new_order_confirm",
                print_receipts = listOf(
                    TagPrinterPrintReceiptToggle(name = "tag", is_open = true)
                )
            ),
            TagPrinterAutoPrintCondition(
                type = "pos_eat_first",
                name = "accept_online_synorio",
                print_receipts = listOf(
                    TagPrinterPrintReceiptToggle(name = "tag", is_open = true)
                )
            )
        )
    )

    /**
     * Same shape as eatFirstPayLater, but with type "pos_pay_first" and a first condition named
     * "new_order_coming" instead of "new_order_confirm".
     */
    fun payFirstEatLater(): TagPrinterAutoPrintSettingModel = TagPrinterAutoPrintSettingModel(
        auto_print_conditions = listOf(
            TagPrinterAutoPrintCondition(
                type = "pos_pay_first",
                name = "new_order_coming",
                print_receipts = listOf(
                    TagPrinterPrintReceiptToggle(name = "tag", is_open = true)
                )
            ),
            TagPrinterAutoPrintCondition(
                type = "pos_pay_first",
                name = "accept_online_synorio",
                print_receipts = listOf(
                    TagPrinterPrintReceiptToggle(name = "tag", is_open = true)
                )
            )
        )
    )
}
