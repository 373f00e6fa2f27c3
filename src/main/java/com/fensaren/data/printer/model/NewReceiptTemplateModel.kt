/*
 * A receipt template of the newer kind: how one order's data is divided into receipts and the
 * modules each receipt prints. A module prints its rows once, or once for each item of the list
 * that loop_key names in the print data; a row is one line of columns whose content holds
 * #{key} placeholders and #[key] labels.
 */
package com.fensaren.data.printer.model

data class NewReceiptTemplateModel(
    var template_type: String = "",
    var template_setting: TemplateSettingModel? = null,
)

data class PrintModuleModel(
    var loop_key: String? = null,
    var rows: List<List<PrintColumnModel>> = listOf(),
)

data class PrintColumnModel(
    var content: String? = null,
    var alignment: String? = null,
    var font: PrintFontModel? = null,
    var row_weight: Int = 0,
)

/** size is one of sm, md, lg, xl, 2xl. */
data class PrintFontModel(
    var size: String? = null,
    var is_bold: Boolean? = null,
)
