/*
 * Bundles a note with print scope and receipt settings; note_show_enable has no default, so it
 * must be passed.
 */
package com.fensaren.export_db.entity

data class KitchenSetting(
    var note_content: String = "",
    var note_show_enable: Boolean,
    var print_product_setting: PrintProductScope = PrintProductScope(),
    var receipt_setting: List<ReceiptSetting>? = null
)
