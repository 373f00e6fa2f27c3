/*
 * Drives a USB printer through a UsbPort, finding the device by a vendor and product ID pair
 * parsed from serialNumber. connect locates the device, opens port 1 and reports the asynchronous
 * open result through the callbacks, and isConnected reflects the port's open flag. writeBuffer
 * replaces the base version: it writes the shared buffer straight to the port rather than to
 * outputStream, can prefix the reprint header, and passes any failure to the base retrySend.
 */
package com.fensaren.data.printer.print.bluetooth.connection

import aj.VoidAction

import app.printer7.UsbDeviceFinder
import app.printer7.parseIdPair

import com.blankj.utilcode.util.Utils

import netlog.NetLogger

import pm.UsbPort
import pm.UsbPortManager

class UsbConnection(val serialNumber:String) : StreamConnection() {

    private var usbPort: UsbPort? = null

    override fun disconnect(): StreamConnection {
        usbPort?.close()
        return this
    }

    override fun connect(onSuccess: VoidAction?, onFailure: VoidAction?): StreamConnection {
        val finder = UsbDeviceFinder()
        val (vendorId, productId) = serialNumber.parseIdPair()
        val device = finder.findUsbDevice(vendorId, productId)
        // If no matching device is found, no port is opened, neither callback runs, and connect
        // still returns this.
        if (device != null) {
            UsbPortManager.initialize(Utils.getApp())
            usbPort = UsbPortManager.openPort(1)
            usbPort?.open(device.deviceName){
                // Result codes other than the listed ones invoke neither callback.
                resultState, _, _ ->
                // 0 means success; -1, 3 and 4 mean the port could not be used
                when(resultState) {
                    0 -> {
                        onSuccess?.invoke()
                    }
                    -1, 3, 4 -> {
                        onFailure?.invoke()
                    }
                }
            }
        }
        return this
    }

    override fun isConnected(): Boolean {
        return usbPort?.isOpen == true
    }

    /**
     * Unlike the base version this does not check isConnected first; a null port throws at the
     * write and goes through the catch to retrySend.
     */
    override fun writeBuffer(delay: Int, withReprintHeader: Boolean) {
        try {
            if (withReprintHeader) {
                val prefix = reprintHeader
                // With a 20-byte header and a 300-byte buffer, this builds a 320-byte array with
                // the header first.
                val combined = ByteArray(prefix.size + buffer.size)
                System.arraycopy(reprintHeader, 0, combined, 0, prefix.size)
                System.arraycopy(buffer, 0, combined, prefix.size, buffer.size)
                usbPort!!.write(combined)
                buffer = ByteArray(0)
                // Pause grows with the bytes written: 320 bytes gives 320 / 16 = 20 ms, plus the
                // caller's delay.
                val totalDelay = (combined.size / 16f).toInt() + delay
                if (totalDelay > 0) {
                    Thread.sleep(totalDelay.toLong())
                }
            } else {
                println("send stream data size = ${buffer.size}")
                val sentSize = buffer.size
                usbPort!!.write(buffer)
                buffer = ByteArray(0)
                val totalDelay = (sentSize / 16f).toInt() + delay
                if (totalDelay > 0) {
                    Thread.sleep(totalDelay.toLong())
                }
            }
        }
        catch (e: Exception) {
            println("send stream write catch")
            e.printStackTrace()
            NetLogger.writeLog(
                "Exception",
                "CommonUsbConnection.send----" + e.cause + "----" + e.message
            )
            // The buffer is still intact when a write throws, so retrySend can save it and resend
            // it.
            retrySend(e)
        }
    }
}
