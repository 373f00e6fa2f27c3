/*
 * Drives a Star printer port over Android USB. doOpen finds the UsbDevice by identifier, and
 * doSetTimeout then checks permission and both bulk endpoints, opens a connection and claims
 * interface 0. Writes go to the out endpoint in chunks of at most 16 KiB; reads pull from the in
 * endpoint into a ListWindow buffer that the read methods consume or peek. device and connection
 * are shared state: doSetTimeout throws unless doOpen has set device, reads and writes throw
 * unless both are set, and doClose releases the interface and clears both along with the buffer.
 */
package app.star.port

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.util.Range
import app.discovery.UsbDeviceLocator
import logging.LogUtil
import app.printer6.ListWindow
import app.printer6.Stopwatch
import app.printer6.UsbPermissionHelper
import app.usb.UsbHelper
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException

/**
 * USB 接続に対応する [StarPortBase] 実装。
 */
class UsbTransport(
    identifier: String,
    private val context: Context,
) : StarPortBase(identifier) {

    /**
     * Set by doOpen, cleared when doSetTimeout fails and by doClose.
     */
    var device: UsbDevice? = null
        private set
    private var connection: UsbDeviceConnection? = null
    /**
     * Holds bytes received from the in endpoint that no read has taken yet.
     */
    private val buffer = ListWindow<Byte>()

    /**
     * Always starts with identifier; the device name is added only once a device is known, and the
     * serial only together with that name.
     */
    override val portNames: List<String> get() {
        val names = ArrayList<String>()
        names += identifier
        val name = device?.deviceName
        val serial = device?.let { UsbHelper.serialNumberOf(it) }
        if (name != null) {
            names += name
            if (serial != null) {
                names += serial
            }
        }
        return names
    }

    override val interfaceType: InterfaceType = InterfaceType.Usb

    /**
     * Asks fillBuffer for range.upper bytes so the buffer can reach the range's upper bound, then
     * takes the range from the buffer.
     */
    override fun doReadRange(range: Range<Int>): List<Byte> {
        fillBuffer(range.upper)
        return buffer.takeRange(range).toList()
    }

    /**
     * capacity is one time budget in milliseconds, measured by the stopwatch across all chunks,
     * not per chunk.
     */
    override fun doWrite(data: List<Byte>, capacity: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        var offset = 0
        val dev = device
        val conn = connection
        if (dev == null || conn == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        while (offset < data.size) {
            val remaining = data.size - offset
            val segmentLength = if (USB_WRITE_CHUNK_SIZE < remaining) USB_WRITE_CHUNK_SIZE else remaining
            // Each chunk gets the remaining budget with a floor of 100 ms; for example capacity
            // 3000 with 2950 ms elapsed gives 50, raised to 100, so late chunks still get a short
            // try.
            val timeout = capacity - stopwatch.elapsedMillis().toInt()
            val adjusted = if (timeout < 100) 100 else timeout
            val endpoint = UsbHelper.findOutEndpoint(dev)
            val sent = conn.bulkTransfer(
                endpoint,
                data.subList(offset, offset + segmentLength).toByteArray(),
                segmentLength,
                adjusted,
            )
            // A negative result is a failure; a short positive one just advances offset, so the
            // loop resends the rest.
            if (sent < 0) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message)
                LogUtil.d(LogUtil.describe(exception))
                throw exception
            }
            // Logs only the bytes the transfer accepted.
            LogUtil.d(LogUtil.describe(data.subList(offset, offset + sent)))
            offset += sent
        }
    }

    /**
     * Looks the device up only when none is known. A SecurityException becomes UsbUnavailable,
     * while findDevice's own not-found exception passes through unchanged.
     */
    override fun doOpen(capacity: Int) {
        if (device == null) {
            try {
                device = findDevice(identifier)
            } catch (e: SecurityException) {
                throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message,
                    StarIO10ErrorCode.UsbUnavailable,
                )
            }
        }
    }

    /**
     * Despite the name, this opens the connection; capacity is not used here.
     */
    override fun doSetTimeout(capacity: Int) {
        val dev = device
        if (dev == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        try {
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            if (!UsbPermissionHelper(context).ensureDevicePermission(dev)) {
                throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message,
                    StarIO10ErrorCode.UsbUnavailable,
                )
            }
            // Both endpoints must exist before opening, because fillBuffer and doWrite look them
            // up on every transfer.
            if (UsbHelper.findInEndpoint(dev) == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }
            if (UsbHelper.findOutEndpoint(dev) == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }
            val conn = manager.openDevice(dev)
                ?: throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            // The interface is claimed with force; if the claim fails, the connection is closed so
            // it does not stay open.
            if (!conn.claimInterface(dev.getInterface(0), true)) {
                conn.close()
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }
            connection = conn
            device = dev
        } catch (e: Exception) {
            device = null
            LogUtil.d(LogUtil.describe(e))
            throw e
        }
    }

    /**
     * Calls take on the buffer, while doReadBytes calls peek; neither checks that size bytes
     * actually arrived.
     */
    override fun doRead(size: Int): List<Byte> {
        fillBuffer(size)
        return buffer.take(size).toList()
    }

    override fun doReadBytes(size: Int): List<Byte> {
        fillBuffer(size)
        return buffer.peek(size).toList()
    }

    override fun doPrepare() {
        checkUsbService()
    }

    /**
     * Interface release and close happen only while a device is known; the fields and buffer are
     * cleared either way.
     */
    override fun doClose() {
        device?.also { dev ->
            connection?.releaseInterface(dev.getInterface(0))
            connection?.close()
        }
        device = null
        connection = null
        buffer.clear()
    }

    /**
     * Reads only when the buffer is short. The request is clamped to 64 to 10240 bytes: needing 5
     * bytes asks for 64, and needing 20000 asks for 10240, so one call can leave the buffer still
     * short.
     */
    fun fillBuffer(size: Int) {
        if (buffer.available() < size) {
            var chunk = size - buffer.available()
            if (chunk < USB_MIN_READ_SIZE) chunk = USB_MIN_READ_SIZE
            if (USB_MAX_READ_SIZE < chunk) chunk = USB_MAX_READ_SIZE
            val data = ByteArray(chunk)
            var transferred: Int
            var total = 0
            // Up to two 100 ms attempts, keeping the first that returns data; if both get nothing,
            // nothing is appended and no exception is thrown.
            for (i in 0..1) {
                val dev = device
                val conn = connection
                if (dev == null || conn == null) {
                    val exception = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                    LogUtil.d(LogUtil.describe(exception))
                    throw exception
                }
                transferred = conn.bulkTransfer(UsbHelper.findInEndpoint(dev), data, chunk, 100)
                if (0 < transferred) {
                    total = transferred
                    break
                }
            }
            if (0 < total) {
                // Copies only the bytes actually received, not the whole request array.
                val snapshot = data.copyOfRange(0, total).toList()
                buffer.append(snapshot)
                LogUtil.d(LogUtil.describe(snapshot))
            }
        }
    }

    /**
     * Turns a null lookup result into a logged not-found exception.
     */
    fun findDevice(identifier: String): UsbDevice {
        return UsbDeviceLocator.findDevice(identifier, context)
            ?: run {
                val exception = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFoundCallClose.message)
                LogUtil.d(LogUtil.describe(exception))
                throw exception
            }
    }

    /**
     * Only checks that the USB system service exists; it does not touch device or connection.
     */
    fun checkUsbService() {
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            val exception = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.UsbUnavailable.message,
                StarIO10ErrorCode.UsbUnavailable,
            )
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
    }

    companion object {
        private const val USB_MIN_READ_SIZE = 64
        private const val USB_MAX_READ_SIZE = 10 * 1024
        private const val USB_WRITE_CHUNK_SIZE = 16 * 1024
    }
}
