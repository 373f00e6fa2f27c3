/*
 * Base for printer links that collect command bytes in a buffer and write them in one go. Callers
 * append data and then call send, which restores three retry attempts and runs sendStream. A
 * failed write calls retry, which reconnects through the subclass's connect and resends the unsent
 * bytes. Once the attempts run out, retry throws ConnectException. Subclasses supply connect and
 * disconnect.
 */
package printer

import netlog.NetLogger
import app.printer.escpos.CommonPrintModel
import app.printer.escpos.toModelBytesList
import printutil.ByteArrayUtils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException
import kotlin.math.floor

abstract class PrinterConnection {

    var outputStream: OutputStream? = null
    var inputStream: InputStream? = null

    var buffer = byteArrayOf()

    /**
     * Reconnect attempts left. send sets this back to 3, and each retry uses one.
     */
    private var retryCount = 3
    /**
     * Bytes for a centred, bold "[Reprint]" line. UsbPrinterConnection writes them ahead of the
     * buffer when sendStream gets isInit true.
     */
    val initCommand = ByteArrayUtils.byteArraysToBytes(
        CommonPrintModel(
            content = "[Reprint]",
            scaleWidth = 1,
            scaleHeight = 1,
            align = "center",
            bold = true
        ).toModelBytesList().toTypedArray()
    )

    /**
     * 保存打印异常的buffer
     */
    private var retryBuffer = byteArrayOf()

    /**
     * Drops pending bytes, closes both streams while ignoring close failures, then disconnects.
     * retry calls this before reconnecting.
     */
    open fun reset(): PrinterConnection {
        buffer = byteArrayOf()
        inputStream?.takeIf { it != null }?.run {
            try {
                close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            inputStream = null
        }
        outputStream?.takeIf { it != null }?.run {
            try {
                close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            outputStream = null
        }
        return disconnect()
    }

    open fun isConnected() = outputStream != null

    @Throws(ConnectException::class)
    fun retry(e: Exception) {
        if (retryCount <= 0) {
            throw ConnectException(e.message)
        } else {
            retryCount--
            // 复制 buffer
            retryBuffer = ByteArray(buffer.size).apply { System.arraycopy(buffer, 0, this, 0, buffer.size) }
            try {
                reset()
                connect()
                appendBuffer(retryBuffer)
                sendStream(0, true)
            } catch (retryError: Exception) {
                retryError.printStackTrace()
                throw retryError as? ConnectException ?: ConnectException(retryError.message)
            }
        }
    }

    @Throws(ConnectException::class)
    open fun sendStream(delay: Int = 0, isInit: Boolean = false) {
        // With no output stream set, this returns quietly and leaves the buffer queued.
        if(!isConnected()) {
            println("send stream is not connected")
            return
        }
        try {
            println("send stream data size = ${buffer.size}")
            val dataSize = buffer.size
            outputStream!!.write(buffer)
            outputStream!!.flush()
            buffer = byteArrayOf()
            // 按发送的数据量休眠
            val sleepLen = (delay + floor(dataSize / 16.0f).toInt()).toLong()
            if (sleepLen > 0) Thread.sleep(sleepLen)
        } catch (t: Exception) {
            println("send stream write catch")
            t.printStackTrace()
            NetLogger.writeLog("Print", "send----${t.cause}----${t.message}")
            retry(t)
        }
    }

    @Throws(ConnectException::class)
    open fun send(isInit: Boolean = false) {
        retryCount = 3
        sendStream(0, isInit)
    }

    open fun appendBuffer(bytes: ByteArray) {
        this.buffer = ByteArray(bytes.size + buffer.size).also {
            System.arraycopy(buffer, 0, it, 0, buffer.size)
            System.arraycopy(bytes, 0, it, buffer.size, bytes.size)
        }
    }

    override fun toString() = "isConnect: ${isConnected()}"

    abstract fun disconnect(): PrinterConnection

    @Throws(ConnectException::class)
    abstract fun connect(
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): PrinterConnection
}
