/*
 * Exposes a USB bulk endpoint as a blocking InputStream. A background thread started in init keeps
 * calling bulkTransfer and appends the received bytes to a shared list, and the read methods take
 * bytes from the front of that list. All access to the list is synchronized on it. Setting
 * lastError, whether from a failed transfer or from close, stops the reader thread and makes every
 * later call throw IOException.
 */
package com.braberix.api.infraestructure

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.os.SystemClock
import java.io.IOException
import java.io.InputStream
import java.util.LinkedList
import kotlin.math.min

/**
 * Wrapper for UsbEndpoint retrieved data
 *
 * @param usbDeviceConnection usb connection used to read data
 * @param usbEndPoint usb connection endpoint used to read data
 * @param dataOffset from where should start reading
 */
class UsbInputStream constructor(
    private val usbDeviceConnection: UsbDeviceConnection,
    private val usbEndPoint: UsbEndpoint,
    private val dataOffset: Int
) : InputStream() {
    /**
     * Bytes received but not yet read, oldest first, shared between the reader thread and callers.
     */
    private val dataBuffer: MutableList<Byte> = LinkedList()
    private val usbDataTransferTimeout = 100
    @Volatile
    private var lastError: String? = null

    init {
        Thread {
            // With a nonzero offset each transfer reads at most 64 bytes; otherwise it reads up to
            // 4096.
            val buffer = if (dataOffset > 0) ByteArray(64) else ByteArray(4096)
            while (null == lastError) {
                // Deadline at half the transfer timeout (now + 50 ms), used to tell a timed-out
                // transfer from a quick failure.
                val then = (System.currentTimeMillis() + usbDataTransferTimeout / 2).toLong()
                val length =
                    usbDeviceConnection.bulkTransfer(
                        usbEndPoint,
                        buffer,
                        buffer.size,
                        usbDataTransferTimeout
                    )
                if (length >= 0) {
                    if (length > 0) {
                        synchronized(dataBuffer) {
                            // Skips the first dataOffset bytes of each transfer: with offset 2 and
                            // length 64, bytes 2..63 give 62 bytes, and a transfer no longer than
                            // the offset adds nothing.
                            for (i in dataOffset until length) {
                                dataBuffer.add(buffer[i])
                            }
                        }
                    }
                } else {
                    try {
                        // A negative result that arrived after at least 50 ms is taken as a
                        // timeout and retried, while a faster negative result ends the loop as a
                        // read failure.
                        if (then <= System.currentTimeMillis()) {
                            continue
                        }
                        lastError = "Read failed"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.start()
    }

    override fun available(): Int {
        if (null != lastError) {
            throw IOException(lastError)
        }
        synchronized(dataBuffer) { return dataBuffer.size }
    }

    override fun close() {
        // Stops the reader thread at its next loop check, and makes later reads throw even if
        // buffered bytes remain.
        lastError = "The stream is closed"
    }

    /**
     * Polls every 10 ms until a byte is available, then returns it as 0..255.
     */
    override fun read(): Int {
        while (null == lastError) {
            synchronized(dataBuffer) {
                if (dataBuffer.size > 0) {
                    return dataBuffer.removeAt(0).toInt() and 0xff
                }
            }
            SystemClock.sleep(10)
        }
        throw IOException(lastError)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        while (null == lastError) {
            synchronized(dataBuffer) {
                val dataBufferSize = dataBuffer.size
                if (dataBufferSize > 0) {
                    // Returns as soon as any data is buffered, up to length bytes, so it can
                    // return fewer bytes than requested but never 0.
                    val n = min(length, dataBufferSize)
                    for (i in 0 until n) {
                        buffer[offset + i] = dataBuffer.removeAt(0)
                    }
                    return n
                }
            }
            SystemClock.sleep(10)
        }
        throw IOException(lastError)
    }

    override fun read(buffer: ByteArray): Int {
        return read(buffer, 0, buffer.size)
    }
}
