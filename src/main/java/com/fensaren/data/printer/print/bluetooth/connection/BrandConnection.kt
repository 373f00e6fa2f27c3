/*
 * Wraps a built-in device printer from PrinterBrandFactory as a StreamConnection, choosing the
 * brand from a name string. connect maps the name to a Brand and stores the printer it returns,
 * and callers reach the printer itself through getPrinter. isConnected asks the printer directly
 * and does not use the base stream check.
 */
package com.fensaren.data.printer.print.bluetooth.connection

import aj.VoidAction

import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.brand.PrinterBrandFactory

class BrandConnection(val brandName: String):StreamConnection() {

    private var printer: IPrinter? = null

    override fun disconnect(): StreamConnection {
        printer?.run {
            disConnect()
        }
        return this
    }

    override fun connect(onSuccess: VoidAction?, onFailure: VoidAction?): StreamConnection {
        // If no printer is connected yet, every call asks the factory for a new printer.
        if(isConnected()){
            return this
        }
        // An unknown name maps to null, so no printer is requested and isConnected stays false.
        val brand = when(brandName){
            "telpo_m1" -> Brand.TELPO_M1
            "tian_yu" -> Brand.TIANYU_SMART
            "tian_yu_big" -> Brand.TIANYU
            "imin" -> Brand.IMIN
            "sunmi" -> Brand.SUNMI
            else -> null
        }
        brand?.run {
            // status updates from the printer are ignored
            printer = PrinterBrandFactory.getPrinter(brand){
            }
        }
        return this
    }

    override fun isConnected(): Boolean {
        return printer?.isConnected == true
    }

    fun getPrinter():IPrinter?{
        return printer
    }
}
