/*
 * Exposes a USB accessory-mode device as a StarPortBase port through Android's UsbManager. doOpen
 * resolves the accessory from the identifier. doSetTimeout then gets permission, opens the
 * accessory's file descriptor and starts a background coroutine that reads the input stream about
 * every 10 ms into a shared ListWindow. The read methods answer from that window, while writes go
 * straight to the output stream. doClose stops the receiver, closes the streams and descriptor,
 * and empties the window.
 */
package app.star.port

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Range
import app.commands.SpeedCommands
import app.discovery.UsbDiscoveryManager
import logging.LogUtil
import app.printer6.ListWindow
import app.printer6.ReceiveState
import app.printer6.UsbPermissionHelper
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.FileOutputStream

class UsbAccessoryPort(identifier: String, private val context: Context) : StarPortBase(identifier) {

    private var accessory: UsbAccessory? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var input: FileInputStream? = null
    private var output: FileOutputStream? = null
    private var receiveJob: Job? = null
    /**
     * Filled by the receive coroutine on an IO thread and drained by the read methods on the
     * caller's thread.
     */
    private val buffer = ListWindow<Byte>()
    /**
     * Started in doSetTimeout and stopped in doClose; the receive loop runs until isStopped turns
     * true.
     */
    private val receiver = ReceiveState()

    override val interfaceType: InterfaceType = InterfaceType.Usb

    override fun doOpen(timeoutMs: Int) {
        // An accessory set through setAccessory is kept; discovery runs only when none is known,
        // and findAccessory throws DeviceNotFound if it finds nothing.
        if (accessory == null) {
            accessory = findAccessory(identifier)
        }
    }

    override fun doPrepare() { checkUsbService() }

    override fun doClose() {
        // Stopping first lets the receive loop exit after its current read and delay.
        receiver.stop()
        // The 20 ms pause and the end sequence below run only on Android 9 (API 28) and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Thread.sleep(20)
            // While the receiver is still running, send the abort command; failures are ignored.
            if (receiveJob?.isActive == true) {
                try {
                    doWrite(SpeedCommands.companion.getEotSequence(), 0)
                } catch (e: Exception) {
                }
            }
        }
        // Both streams wrap the same file descriptor, so the descriptor is closed after them; with
        // output null, a later doWrite does nothing.
        input?.close()
        output?.close()
        descriptor?.close()
        descriptor = null
        input = null
        output = null
        // Clearing drops unread bytes so a later session does not return them.
        buffer.clear()
    }

    override fun doSetTimeout(timeoutMs: Int) {
        // Reached with no accessory when doOpen was not run, or when an earlier failure below
        // reset it to null.
        val acc = getAccessory() ?: throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also {
            LogUtil.d(LogUtil.describe(it))
        }
        try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            if (!UsbPermissionHelper(context).ensureAccessoryPermission(acc)) {
                throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message,
                    StarIO10ErrorCode.UsbUnavailable
                )
            }
            // A null result, after any retries, becomes an OpenFailed communication exception on
            // the next line.
            val fd = openAccessoryWithRetries(usbManager, acc)
            val fileDescriptor = fd?.fileDescriptor ?: throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            val inputStream = FileInputStream(fileDescriptor)
            val outputStream = FileOutputStream(fileDescriptor)
            descriptor = fd; input = inputStream; output = outputStream
            // The receiver is started before the loop launches so the loop does not see a stopped
            // state and exit at once.
            receiver.start()
            startReceiving(inputStream, receiver)
        } catch (e: Exception) {
            // Any failure here clears the accessory, so the next doOpen looks it up again through
            // discovery.
            accessory = null
            LogUtil.d(LogUtil.describe(e))
            throw e
        }
    }

    override fun doRead(atLeast: Int): List<Byte> = buffer.take(atLeast).toList()

    override fun doReadBytes(maxBytes: Int): List<Byte> = buffer.peek(maxBytes).toList()

    override fun doReadRange(range: Range<Int>): List<Byte> = buffer.takeRange(range).toList()

    /**
     * Any exception from the stream is replaced by a WriteFailed exception, and the original is
     * not kept.
     */
    override fun doWrite(data: List<Byte>, timeoutMs: Int) {
        val bytes = data.toByteArray()
        try { output?.write(bytes, 0, bytes.size) }
        catch (e: Exception) {
            val error = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message)
            LogUtil.d(LogUtil.describe(error))
            throw error
        }
    }

    /**
     * The identifier always comes first, followed by the model and serial only when an accessory
     * is known and they are non-null.
     */
    override val portNames: List<String> get() = buildList {
        add(identifier)
        accessory?.model?.let { add(it) }
        accessory?.serial?.let { add(it) }
    }

    fun getAccessory(): UsbAccessory? = accessory
    fun setAccessory(acc: UsbAccessory) { accessory = acc }

    private fun startReceiving(inputStream: FileInputStream, receiver: ReceiveState) {
        // Each call makes a new scope with its own SupervisorJob, so the loop is not tied to the
        // caller's lifetime.
        receiveJob = CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            withContext(Dispatchers.IO) {
                while (!receiver.isStopped) {
                    try {
                        val buffer = ByteArray(1024)
                        val read = inputStream.read(buffer, 0, buffer.size)
                        if (read >= 0) {
                            // copyOf(read) trims the 1024-byte array to the count read, e.g. 17
                            // bytes gives a 17-element chunk; a result of -1 at end of stream
                            // appends nothing.
                            onDataReceived(buffer.copyOf(read))
                        }
                    } catch (_: Exception) {
                        // Read errors are ignored; polling continues until the receiver stops.
                    }
                    delay(10)
                }
            }
        }
    }

    private fun onDataReceived(bytes: ByteArray) {
        buffer.append(bytes.toList())
        LogUtil.d(LogUtil.describe(bytes.toList()))
    }

    private fun findAccessory(identifier: String): UsbAccessory {
        val accessory = UsbDiscoveryManager.findAccessory(identifier, context)
        if (accessory == null) {
            val error = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
            LogUtil.d(LogUtil.describe(error))
            throw error
        }
        return accessory
    }

    private fun checkUsbService() {
        // A missing USB system service fails with UsbUnavailable before any open is tried.
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            val error = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.UsbUnavailable.message,
                StarIO10ErrorCode.UsbUnavailable
            )
            LogUtil.d(LogUtil.describe(error))
            throw error
        }
    }

    private fun openAccessoryWithRetries(
        usbManager: UsbManager,
        acc: UsbAccessory
    ): ParcelFileDescriptor? {
        // One retry on Android 9 and lower, none on newer versions.
        val retries = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) 1 else 0
        var attempt = 0
        var opened: ParcelFileDescriptor? = null
        // Example on API 28: the first open returns null, then a 500 ms sleep, attempt becomes 1,
        // and a second null ends the loop with null; on newer versions a single attempt is made.
        while (true) {
            opened = usbManager.openAccessory(acc)
            if (opened != null || attempt >= retries) break
            Thread.sleep(500)
            attempt++
        }
        return opened
    }
}
