/*
 * Top-level auto-print setting; Gson reads and writes its conditions under the key
 * "auto_print_conditions".
 */
package com.fensaren.data.printer.auto_print.model

import com.google.gson.annotations.SerializedName

data class TagPrinterAutoPrintSettingModel(
    @SerializedName("auto_print_conditions")
    var auto_print_conditions: List<TagPrinterAutoPrintCondition> = mutableListOf()
)
