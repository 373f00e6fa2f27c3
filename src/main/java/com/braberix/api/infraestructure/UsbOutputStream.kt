/*
 * OutputStream over the bulk OUT endpoint of a USB serial reader. Each write sends the bytes with
 * bulkTransfer, in pieces no larger than the endpoint's packet size, and a failed transfer throws
 * IOException. After close every write throws.
 */
package com.braberix.api.infraestructure

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import java.io.IOException
import java.io.OutputStream
import kotlin.math.min

class UsbOutputStream constructor(
    private val usbDeviceConnection: UsbDeviceConnection,
    private val usbEndPoint: UsbEndpoint
) : OutputStream() {
    private val usbDataTransferTimeout = 1000
    private var closed = false

    override fun write(b: Int) {
        write(byteArrayOf(b.toByte()), 0, 1)
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        if (closed) {
            throw IOException("The stream is closed")
        }
        val packetSize = if (usbEndPoint.maxPacketSize > 0) usbEndPoint.maxPacketSize else length
        var sent = 0
        while (sent < length) {
            val chunk = min(packetSize, length - sent)
            val written = usbDeviceConnection.bulkTransfer(
                usbEndPoint,
                buffer.copyOfRange(offset + sent, offset + sent + chunk),
                chunk,
                usbDataTransferTimeout
            )
            if (written <= 0) {
                throw IOException("Write failed")
            }
            sent += written
        }
    }

    override fun close() {
        closed = true
    }
}
