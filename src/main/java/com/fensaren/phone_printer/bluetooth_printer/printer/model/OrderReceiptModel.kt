/*
 * Pairs a serializable PaperType, held in pagerType, with a quantity that can be changed.
 */
package com.fensaren.phone_printer.bluetooth_printer.printer.model

import com.fensaren.talmero.printer.PaperType
import java.io.Serializable

class OrderReceiptModel(
    val pagerType: PaperType,
    var quantity: Int,
) : Serializable
