/*
 * Drives a USB printer through a printer2 driver. connect turns sn into a vendor and product id,
 * finds the device, and has the driver open it, mapping the driver's error code to the callbacks.
 * Writes go to that driver instead of the base class's outputStream, which is why isConnected,
 * disconnect and sendStream are overridden.
 */
package printer

import netlog.NetLogger
import app.printer4.UsbPrinterFinder
import app.printer4.toIntPair
import com.blankj.utilcode.util.Utils
import java.net.ConnectException
import kotlin.math.floor
import printer2.PrinterManager

class UsbPrinterConnection(
    private val sn: String
) : PrinterConnection() {

    private var usbConnection: printer2.PrinterConnection? = null

    companion object {
        private fun invokeCallback(
            onSuccess: (() -> Unit)?,
            onFailure: (() -> Unit)?,
            errorCode: Int,
            msg: String?,
            data: String?
        ) {
            // Only errorCode decides the outcome; msg and data are not used.
            when (errorCode) {
                // 0 为连接成功，-1、3、4 为失败，其余不处理
                -1 -> onFailure?.invoke()
                4 -> onFailure?.invoke()
                3 -> onFailure?.invoke()
                0 -> onSuccess?.invoke()
            }
        }
    }

    override fun disconnect(): PrinterConnection {
        usbConnection?.close()
        return this
    }

    override fun connect(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?): PrinterConnection {
        val finder = UsbPrinterFinder()
        // toIntPair has to yield two ints, read in order as vendorId and then productId.
        val (vendorId, productId) = sn.toIntPair()
        val devices = finder.findDevice(vendorId, productId)
        // With no matching device onFailure fires and usbConnection keeps its previous
        // value.
        if (devices != null) {
            PrinterManager.init(Utils.getApp())
            usbConnection = PrinterManager.createDriver(1)
            usbConnection?.sendCommand(devices.deviceName) { errorCode, msg, data ->
                invokeCallback(onSuccess, onFailure, errorCode, msg, data)
            }
        } else {
            onFailure?.invoke()
        }
        return this
    }

    override fun isConnected(): Boolean {
        return usbConnection?.run {
            isConnected()
        } ?: false
    }

    /**
     * 重写父类 发流 方法
     */
    @Throws(ConnectException::class)
    override fun sendStream(delay: Int, isInit: Boolean) {
        // Unlike the base version, this does not check for a connection first. A null
        // usbConnection makes the !! throw, which lands in the catch and goes to retry.
        try {
            // With isInit, the initCommand header is sent ahead of the buffer in a single write.
            // retry passes true here, so a resent job carries that header.
            if (isInit) {
                val initSize = initCommand?.size ?: 0
                ByteArray(initSize + buffer.size).also {
                    System.arraycopy(initCommand, 0, it, 0, initSize)
                    System.arraycopy(buffer, 0, it, initSize, buffer.size)
                    usbConnection!!.write(it)
                    buffer = byteArrayOf()
                    // 按发送的数据量休眠
                    val sleepLen = (delay + floor(it.size / 16.0f).toInt()).toLong()
                    if (sleepLen > 0) Thread.sleep(sleepLen)
                }
            } else {
                println("send stream data size = ${buffer.size}")
                val dataSize = buffer.size
                usbConnection!!.write(buffer)
                buffer = byteArrayOf()
                // 按发送的数据量休眠
                val sleepLen = (delay + floor(dataSize / 16.0f).toInt()).toLong()
                if (sleepLen > 0) Thread.sleep(sleepLen)
            }
        } catch (t: Exception) {
            println("send stream write catch")
            t.printStackTrace()
            NetLogger.writeLog("Print", "send----${t.cause}----${t.message}")
            retry(t)
        }
    }
}
