/*
 * Holds printer details as plain strings, each defaulting to empty when omitted.
 */
package com.fensaren.data.printer.model

data class UploadPrinterModel(
    var connection_method: String = "",
    var local_printing_plan_origin_data: String = "",
    var name: String = "",
    var sn: String = "",
    var status: String = ""
)
