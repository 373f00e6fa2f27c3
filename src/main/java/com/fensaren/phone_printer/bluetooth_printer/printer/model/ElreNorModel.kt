/*
 * A serializable kitchen job that holds order receipts, a print-all flag, an optional spuList, an
 * optional categoryList and a remark; id defaults to -1.
 */
package com.fensaren.phone_printer.bluetooth_printer.printer.model

import java.io.Serializable

class ElreNorModel(
    var id: Int = -1,
    val receiptList: List<OrderReceiptModel>,
    val isPrintAllProducts: Boolean,
    val spuList: List<String>? = null,
    val categoryList: List<String>? = null,
    val remark: String? = null,
) : Serializable
