/*
 * Adapts a Bluetooth LE device to the StarPortBase port interface. The constructor picks a GATT
 * service and its write and notify characteristics from the BleService value, and the do-methods
 * carry out port operations over a GattConnection. doPrepare checks that the host adapter is on,
 * and doOpen finds the device through BluetoothLeDeviceDiscoveryManager and keeps the
 * DeviceConnection. doSetTimeout then connects GATT, discovers services, subscribes to
 * notifications and stores the write characteristic. Writes, reads and close use the lateinit
 * fields set there, so they need doSetTimeout to have succeeded first, or Kotlin throws on the
 * uninitialized property.
 */
package app.star.port

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Range
import app.printer6.AddressFormat
import app.printer6.GattConnection
import app.printer6.Stopwatch
import bluetooth.discovery.BluetoothLeDeviceDiscoveryManager
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.bleservicestatus.BleService
import logging.LogUtil
import dalmebex.DeviceConnection
import java.util.UUID

abstract class BluetoothPort(
    service: BleService,
    identifier: String,
    private val context: Context
) : StarPortBase(identifier) {

    /**
     * Set only by doOpen and never cleared in this class; while it is null, doSetTimeout fails
     * with an unexpected-state error and portNames holds only the identifier.
     */
    private var connection: DeviceConnection? = null

    internal lateinit var bluetoothGattControl: GattConnection
    internal lateinit var writeCharacteristic: BluetoothGattCharacteristic
    internal var serviceUuid: UUID
    internal var writeCharUuid: UUID
    internal var targetServiceNotifyUUID: UUID

    /**
     * The when covers both BleService values, so every UUID field is assigned here before any
     * method can read it.
     */
    init {
        when (service) {
            BleService.PrintService -> {
                serviceUuid = UUID_PRINT_SERVICE
                writeCharUuid = UUID_PRINT_SERVICE_WRITE_CHAR
                targetServiceNotifyUUID = UUID_PRINT_SERVICE_NOTIFY_CHAR
            }
            BleService.WLanSettingService -> {
                serviceUuid = UUID_AT_SERVICE
                writeCharUuid = UUID_AT_SERVICE_WRITE_CHAR
                targetServiceNotifyUUID = UUID_AT_SERVICE_NOTIFY_CHAR
            }
        }
    }

    /**
     * The identifier always comes first, and the formatted device address is added once a
     * connection exists, giving one or two entries.
     */
    override val portNames: List<String> get() {
        val names = mutableListOf<String>()
        names.add(identifier)
        connection?.let {
            names.add(AddressFormat.format(it.device.address))
        }
        return names
    }

    override val interfaceType: InterfaceType = InterfaceType.BluetoothLE

    override fun doReadRange(range: Range<Int>): List<Byte> {
        return bluetoothGattControl.readBytes(range)
    }

    override fun doWrite(
        data: List<Byte>,
        timeoutMillis: Int
    ) {
        // One stopwatch spans all chunks, so timeoutMillis bounds the whole write, while each
        // writeData call is also given the full timeoutMillis.
        val timer = Stopwatch().apply { startIfIdle() }
        try {
            // Send in MTU-sized chunks and give up once the overall timeout has passed
            data.chunked(bluetoothGattControl.mtu).forEach {
                bluetoothGattControl.writeData(it, writeCharacteristic, timeoutMillis)
                // The check runs after each chunk is sent, so a chunk that finishes late is still
                // written before the timeout is raised.
                if (timer.elapsedMillis().toInt() > timeoutMillis) {
                    throw StarIO10Exception("")
                }
            }
        } catch (e: Exception) {
            // Every failure, including the timeout thrown above, surfaces as a communication
            // exception with the WriteFailed message.
            throw StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }
    }

    override fun doOpen(timeoutMillis: Int) {
        // Later calls keep the stored connection, so discovery runs only the first time for this
        // port instance.
        if (connection == null) {
            connection = createConnection(identifier, timeoutMillis)
        }
    }

    override fun doSetTimeout(timeoutMillis: Int) {
        // Each step gets whatever remains of timeoutMillis. With 10000 ms and a connect that takes
        // 3000 ms, service discovery gets about 7000 ms, and subscription gets what is left after
        // that.
        val timer = Stopwatch().apply { startIfIdle() }

        connection?.let { connection ->
            try {
                bluetoothGattControl = GattConnection(connection.device, context)
                bluetoothGattControl.connect(timeoutMillis - timer.elapsedMillis().toInt())
                bluetoothGattControl.discoverServices(timeoutMillis - timer.elapsedMillis().toInt())

                val printService = bluetoothGattControl.services?.first {
                    it.uuid == serviceUuid
                } ?: throw Exception()

                // Both characteristics are checked on the chosen service before they are fetched
                // from it below.
                bluetoothGattControl.verifyCharacteristics(listOf(writeCharUuid, targetServiceNotifyUUID), printService)

                val characteristic = printService.getCharacteristic(targetServiceNotifyUUID)
                bluetoothGattControl.subscribeNotifications(
                    arrayListOf(characteristic),
                    timeoutMillis - timer.elapsedMillis().toInt()
                )
                writeCharacteristic = printService.getCharacteristic(writeCharUuid) ?: throw Exception()
            } catch (e: Exception) {
                // Disconnects the GATT link before the OpenFailed error is thrown.
                doClose()
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message).also {
                    LogUtil.d(LogUtil.describe(it))
                }
            }
        } ?: run {
            // Reached when doOpen has not stored a connection.
            throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }
    }

    override fun doPrepare() {
        verifyAdapterState()
    }

    override fun doReadBytes(timeoutMillis: Int) = bluetoothGattControl.buildStatusPacket(timeoutMillis)

    override fun doRead(timeoutMillis: Int) = bluetoothGattControl.buildReadPacket(timeoutMillis)

    override fun doClose() {
        // Only the GATT link is dropped; the stored connection stays, so a later doOpen skips
        // discovery.
        bluetoothGattControl.disconnect()
    }

    internal fun getConnection() = connection

    internal fun createConnection(
        identifier: String,
        timeoutMillis: Int
    ): DeviceConnection {
        // Looks up the device matching identifier and passes timeoutMillis through to the lookup.
        return BluetoothLeDeviceDiscoveryManager(context).getBluetoothLeInformation(
            identifier,
            timeoutMillis
        )
    }

    internal fun verifyAdapterState() {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter

        // Bluetooth must be present and switched on
        if (null == adapter || BluetoothAdapter.STATE_ON != adapter.state) {
            throw StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.BluetoothUnavailable.message,
                StarIO10ErrorCode.BluetoothUnavailable,
            ).also { LogUtil.d(LogUtil.describe(it)) }
        }
    }

    /**
     * Each BleService value maps to one service UUID plus a write and a notify characteristic
     * UUID.
     */
    companion object {
        val UUID_PRINT_SERVICE: UUID = UUID.fromString(
            "49535343-FE7D-4AE5-8FA9-9FAFD205E455"
        )
        val UUID_PRINT_SERVICE_WRITE_CHAR: UUID = UUID.fromString(
            "49535343-8841-43F4-A8D4-ECBE34729BB3"
        )
        val UUID_PRINT_SERVICE_NOTIFY_CHAR: UUID = UUID.fromString(
            "49535343-1E4D-4BD9-BA61-23C647249616"
        )

        val UUID_AT_SERVICE: UUID = UUID.fromString(
            "01FF0100-BA5E-F4EE-5CA1-EB1E5E4B1CE1"
        )
        val UUID_AT_SERVICE_WRITE_CHAR: UUID = UUID.fromString(
            "01FF0101-BA5E-F4EE-5CA1-EB1E5E4B1CE1"
        )
        val UUID_AT_SERVICE_NOTIFY_CHAR: UUID = UUID.fromString(
            "01FF0102-BA5E-F4EE-5CA1-EB1E5E4B1CE1"
        )
    }
}
