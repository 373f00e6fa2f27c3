/*
 * Base for printer connections: callers fill a byte buffer with appendToBuffer and flush it with
 * send, which writes it to outputStream and then pauses for a time that grows with the bytes sent.
 * Subclasses supply connect and disconnect and may override isConnected and writeBuffer. A failed
 * write goes to retrySend, which saves the buffer, closes and reconnects, re-appends the saved
 * bytes and writes again with the reprint flag set. send resets the retry count to 3 for each job.
 */
package com.fensaren.data.printer.print.bluetooth.connection

import aj.VoidAction

import com.fensaren.data.printer.common_template.CommonPrintModel

import netlog.NetLogger

import print.template.buildCommands

import yo.concat

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException

abstract class StreamConnection {
    // abstract function for disconnect the connection
    abstract fun disconnect(): StreamConnection
    // abstract function for connect the connection
    abstract fun connect(onSuccess: VoidAction? = null, onFailure: VoidAction? = null): StreamConnection

    var outputStream: OutputStream? = null
    var inputStream: InputStream? = null

    /**
     * retrySend decrements this; once it reaches zero, the next failure raises ConnectException.
     */
    protected var retryCount = 3

    /**
     * Printer commands for a centred bold "[Reprint]" line, built once per instance;
     * UsbConnection's writeBuffer puts them in front of the data when asked to.
     */
    val reprintHeader = buildCommands(
        CommonPrintModel(
            textToPrint = "[Reprint]",
            textWidth = 1,
            textHeight = 1,
            align = "center",
            isBold = true,
        )
    ).toTypedArray().concat()

    var buffer = ByteArray(0)
    /**
     * Keeps a copy of the buffer across closeStreams, which empties the buffer.
     */
    private var backupBuffer = ByteArray(0)

    // close the streams and disconnect the connection
    open fun closeStreams(): StreamConnection {
        buffer = ByteArray(0)
        inputStream?.run {
            try {
                close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            inputStream = null
        }
        outputStream?.run {
            try {
                close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            outputStream = null
        }
        // Ends with the subclass disconnect, so the whole connection is released as well as the
        // streams.
        return disconnect()
    }

    // check if the connection is established
    open fun isConnected(): Boolean {
        return outputStream != null
    }

    // reconnect and resend the buffered data while retries are left
    fun retrySend(e: Exception) {
        if (retryCount > 0) {
            retryCount--
            backupBuffer = ByteArray(buffer.size)
            System.arraycopy(buffer, 0, backupBuffer, 0, buffer.size)
            try {
                closeStreams()
                // A failure here, including a ConnectException from a nested retry that ran out,
                // reaches the caller as a ConnectException.
                connect()
                appendToBuffer(backupBuffer)
                writeBuffer(withReprintHeader = true)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e as? ConnectException ?: ConnectException(e.message)
            }
        } else {
            throw ConnectException(e.message)
        }
    }

    // write the buffer to the connection
    open fun writeBuffer(delay: Int = 0, withReprintHeader: Boolean = false) {
        // When not connected this returns without error and leaves the buffer untouched.
        if (!isConnected()) {
            println("send stream is not connected")
            return
        }
        try {
            println("send stream data size = ${buffer.size}")
            val sentSize = buffer.size
            outputStream!!.write(buffer)
            outputStream!!.flush()
            buffer = ByteArray(0)
            // For example, 800 bytes sent with delay 10 gives 800 / 16 = 50, so the thread sleeps
            // 60 ms.
            val totalDelay = (sentSize / 16f).toInt() + delay
            if (totalDelay > 0) {
                Thread.sleep(totalDelay.toLong())
            }
        } catch (e: Exception) {
            println("send stream write catch")
            e.printStackTrace()
            NetLogger.writeLog(
                "Print",
                "send----" + e.cause + "----" + e.message
            )
            retrySend(e)
        }
    }

    // send the data to the connection
    open fun send(withReprintHeader: Boolean = false) {
        // Each new job gets the full three retries, whatever earlier jobs used up.
        retryCount = 3
        writeBuffer(withReprintHeader = withReprintHeader)
    }

    // append the bytes to the buffer
    open fun appendToBuffer(bytes: ByteArray) {
        // Allocates a new array on each call, with the old contents first and the new bytes after
        // them.
        val newBuffer = ByteArray(buffer.size + bytes.size)
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.size)
        System.arraycopy(bytes, 0, newBuffer, buffer.size, bytes.size)
        buffer = newBuffer
    }

    // return a string representation of the connection status
    override fun toString(): String {
        return "isConnect: ${isConnected()}"
    }
}
