/*
 * Fluent builder for a printer section: each call appends one action to this map's contents
 * through the shared PrinterActions helper and returns the same builder for chaining.
 */
package app.lornevia.builder

import app.lornevia.printer.BitmapImage
import app.lornevia.printer.PrinterDriver
import app.lornevia.printer.QRCodeData
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType

class PrinterBuilder {
    /**
     * The map is handed out as is; DocumentBuilder2 snapshots its top level but shares these
     * lists, so actions added later still reach the document.
     */
    val map = linkedMapOf<String, Any>(
        "category" to "Printer",
        "parameters" to mutableListOf<Any>(),
        "contents" to mutableListOf<Any>(),
    )

    var printerDriver: PrinterDriver? = null

    fun cut(type: CutType): PrinterBuilder {
        PrinterActions.actions.addCut(map, type)
        return this
    }

    fun printImage(parameter: BitmapImage): PrinterBuilder {
        PrinterActions.actions.addPrintImage(map, parameter)
        return this
    }

    fun qrCode(parameter: QRCodeData): PrinterBuilder {
        PrinterActions.actions.addQRCode(map, parameter)
        return this
    }

    fun alignment(position: Alignment): PrinterBuilder {
        PrinterActions.actions.addAlignment(map, position)
        return this
    }
}
