/*
 * Connects to a printer as a USB accessory through Android's UsbManager and exchanges raw bytes
 * over the accessory's file descriptor. Calls must run in order: open looks up the accessory by
 * identifier, then connect checks permission, opens the descriptor, wraps it in input and output
 * streams and starts a background coroutine that appends incoming bytes to a shared PacketBuffer.
 * Read methods take from that buffer, while writes go straight to the output stream. close fires
 * the shared DelayedTrigger to stop the reader, then closes the streams and descriptor and clears
 * the buffer.
 */
package printer.usb

import logging.LogUtil
import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Range
import logging.LogUtil
import app.printer.discovery.AccessoryFinder
import app.printer.setup.PrinterSetupCommands
import app.timer.DelayedTrigger
import app.timer.PacketBuffer
import app.timer.UsbPermission
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UsbPrinterPort(identifier: String, private val context: Context) :
    PrinterPort(identifier) {
    private var buffer = PacketBuffer()

    var accessory: UsbAccessory? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var input: FileInputStream? = null
    private var output: FileOutputStream? = null
    private var readJob: Job? = null
    private val readState = DelayedTrigger()

    /**
     * Backs ensureAvailable: throws and logs an IllegalHostDeviceState error when the USB system
     * service is missing.
     */
    private fun checkUsbAvailable() {
        val usb = context.getSystemService(Context.USB_SERVICE)
        if (usb == null) {
            val err = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.UsbUnavailable.c(),
                StarIO10ErrorCode.UsbUnavailable
            )
            LogUtil.e(LogUtil.describe(err))
            throw err
        }
    }

    /**
     * Runs on the reader coroutine, so every byte received after connect ends up here before any
     * read method can return it.
     */
    private fun handleReceived(data: ByteArray) {
        buffer.append(data.toList())
        LogUtil.e(LogUtil.describe(data.toList()))
    }

    /**
     * AccessoryFinder returns null when nothing matches the name, and that case is logged and
     * thrown as a not-found error.
     */
    fun findAccessory(deviceName: String): UsbAccessory {
        val finder = AccessoryFinder.find(deviceName, context)
        if (finder == null) {
            val err = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.c())
            LogUtil.e(LogUtil.describe(err))
            throw err
        } else {
            return finder
        }
    }

    /**
     * The identifier always comes first and model and serial follow only when present, so before
     * open the list is just one element.
     */
    override fun getDeviceInfo(): List<String> {
        val list = mutableListOf<String>()
        list.add(identifier())
        val model = accessory?.model
        if (model != null) {
            list.add(model)
        }
        val serial = accessory?.serial
        if (serial != null) {
            list.add(serial)
        }

        return list
    }

    override fun getInterfaceType(): InterfaceType {
        return InterfaceType.Usb
    }


    override fun readRange(range: Range<Int>): List<Byte> {
        return buffer.take(range).toList()
    }

    /**
     * Before connect or after close the output is null and the write is skipped silently. Any
     * exception from the write is replaced by a WriteFailed error.
     */
    override fun writeData(data: List<Byte>, timeout: Int) {
        val bytes = data.toByteArray()
        try {
            output?.write(bytes, 0, bytes.size)
        } catch (e: Exception) {
            val err = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.c())
            LogUtil.e(LogUtil.describe(err))
            throw err
        }
    }

    /**
     * The lookup runs only when no accessory is cached, so repeated opens reuse the first match.
     */
    override fun open(timeout: Int) {
        if (accessory == null) {
            val acc = findAccessory(identifier())
            accessory = acc
        }
    }

    override fun connect(timeout: Int) {
        // Calling connect before open leaves no accessory, and connect fails at once.
        val dev = accessory ?: run {
            val err = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(err))
            throw err
        }
        try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            if (!UsbPermission(context).check(dev)) {
                throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.c(),
                    StarIO10ErrorCode.UsbUnavailable
                )
            }
            var pfd = usbManager.openAccessory(dev)
            var retries = 0
            // On API 28 and below openRetries is 1, so a null first open waits 500 ms and tries
            // once more (two calls at most). On newer versions only the first call is made.
            while (pfd == null && retries < openRetries) {
                Thread.sleep(500)
                pfd = usbManager.openAccessory(dev)
                retries++
            }
            val fd =
                pfd?.fileDescriptor
                    ?: throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.c())

            val newInput = FileInputStream(fd)
            val newOutput = FileOutputStream(fd)

            // Streams are stored before the reader starts, and reset clears a trigger left fired
            // by an earlier close; otherwise the new read loop would exit immediately.
            descriptor = pfd
            input = newInput
            output = newOutput
            readState.reset()
            startReading(newInput, readState)
        } catch (e: Exception) {
            // Clearing the accessory on any failure makes the next open look it up again.
            accessory = null
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
    }

    override fun readPacket(size: Int): List<Byte> {
        return buffer.takeFirst(size).toList()
    }

    override fun readResponse(size: Int): List<Byte> {
        return buffer.takeLast(size).toList()
    }

    override fun ensureAvailable() {
        checkUsbAvailable()
    }

    override fun close() {
        // Firing first makes the read loop stop after its current read returns.
        readState.fire()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On API 28 and below, write a command to the port before closing while the reader is still running.
            Thread.sleep(20)
            // The closing command is sent only while the reader job is still active, and a failed
            // write is ignored so the close can go on.
            if (readJob?.isActive == true) {
                try {
                    writeData(PrinterSetupCommands.closingCommand(), 0)
                } catch (e: Exception) {
                }
            }
        }
        // Cancelling the reader ends its loop even if a later connect resets the shared trigger.
        readJob?.cancel()
        input?.close()
        output?.close()
        descriptor?.close()

        // With the fields nulled, later writes become no-ops. The accessory is kept, so a later
        // open does not search again.
        descriptor = null
        input = null
        output = null
        buffer.clear()
    }

    private fun startReading(input: FileInputStream, readState: DelayedTrigger) {
        val job = SupervisorJob()
        readJob =
            CoroutineScope(Dispatchers.Default + job).launch {
                withContext(Dispatchers.IO) {
                    // The trigger is checked once per pass, so stopping takes effect only between
                    // reads.
                    while (!readState.isFired()) {
                        try {
                            val readData = ByteArray(1024)
                            val len = input.read(readData, 0, readData.size)
                            // A read of 300 bytes passes slice 0..<300 to handleReceived. At end
                            // of stream read returns -1, nothing is added and the loop keeps
                            // polling. Read exceptions are dropped.
                            if (len >= 0) {
                                handleReceived(
                                    readData.slice(0..<len).toByteArray()
                                )
                            }
                        } catch (e: Exception) {
                        }
                        // Waiting 10 ms between reads keeps the loop from spinning when reads
                        // return at once.
                        delay(10)
                    }
                }
            }
    }

    companion object {
        // Extra attempts to open the accessory on API 28 and below
        private val openRetries =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) 1 else 0
    }
}
