/*
 * Holds the receipt templates that the extension helpers search and update by receipt_type.
 */
package com.fensaren.data.printer.model

data class ReceiptTemplateModel(
    var receipt_template_list: List<ReceiptTemplate> = listOf()
)
