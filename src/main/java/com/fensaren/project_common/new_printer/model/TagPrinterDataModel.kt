/*
 * Holds one label print: pickup code, dish details, price text, order time, optional QR content
 * and paper sizing.
 */
package com.fensaren.project_common.new_printer.model

data class TagPrinterDataModel(

    val pickUpCode: String,
    val dishQuantity: Int,
    val dishNo: Int,
    val dishName: String,
    val spec: String,
    val amount: String,
    val orderType: String,
    val orderTime: Long,
    val qrCode: String = "",
    val feedLength: Int,
    val printWidth: Int
)
