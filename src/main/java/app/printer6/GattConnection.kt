/*
 * Drives one Bluetooth LE GATT link with blocking calls. Each public step starts an asynchronous
 * Android GATT operation, then polls the shared state every 10 ms until gattCallback sets the
 * value it expects or its timeout passes. The expected order is connect (which also negotiates the
 * MTU), then discoverServices, verifyCharacteristics and subscribeNotifications. Each wait checks
 * for one exact state, so a step run out of order waits until its timeout unless the state already
 * matches. The callback appends notification payloads to rxBuffer, which readBytes and the build
 * methods read from, and writeData serializes characteristic writes through writeLock.
 */
package app.printer6

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import android.util.Range
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import kotlinx.coroutines.sync.Mutex
import logging.LogUtil
import java.util.UUID

class GattConnection(private val device: BluetoothDevice, private val context: Context) {
    companion object {
        enum class ConnectionState {
            STATE_UNKNOWN,
            STATE_WAITING_CONNECT,
            STATE_RETRY_CONNECT,
            STATE_CONNECTED,
            STATE_MTU_CHANGED,
            STATE_SERVICE_DISCOVERED,
            STATE_CHARACTERISTIC_DISCOVERED,
            STATE_DESCRIPTION_WRITTEN,
            STATE_WAITING_DISCONNECT,
            STATE_DISCONNECTED
        }

        /**
         * Requested in connect; the device may grant less, and onMtuChanged then overwrites mtu.
         */
        private val MTU_REQUEST_SIZE = 251

        /**
         * Standard Client Characteristic Configuration descriptor; writing
         * ENABLE_NOTIFICATION_VALUE to it turns notifications on at the device.
         */
        private val CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    private var gatt: BluetoothGatt? = null

    /**
     * Set by gattCallback on the Bluetooth callback thread and polled by the blocking methods on
     * the caller's thread.
     */
    @Volatile
    private var state = ConnectionState.STATE_UNKNOWN

    var mtu: Int = MTU_REQUEST_SIZE

    private val rxBuffer = ListWindow<Byte>()

    /**
     * These are the characteristics still to subscribe plus the position in that list;
     * onDescriptorWrite advances notifyListIndex so descriptors are written one after another.
     */
    private var notifyCharacteristicList = ArrayList<BluetoothGattCharacteristic>()

    private var notifyListIndex = 0

    val services: List<BluetoothGattService>? get() = gatt?.services

    private val writeLock = Mutex()

    /**
     * Holds the status from the latest onCharacteristicWrite, which writeData checks after
     * writeLock is released.
     */
    private var writeStatus = 0

    private var gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            val targetState = when (newState) {
                BluetoothProfile.STATE_CONNECTED -> ConnectionState.STATE_CONNECTED
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // On status 133 the handle is closed and state is left as it was, so a pending
                    // connect keeps waiting until its own timeout rather than retrying.
                    if (status == 133) {
                        gatt?.close()
                        return
                    } else if (state == ConnectionState.STATE_WAITING_DISCONNECT) {
                        ConnectionState.STATE_DISCONNECTED
                    } else {
                        ConnectionState.STATE_RETRY_CONNECT
                    }
                }
                else -> return
            }
            state = targetState
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // A failed discovery leaves state unchanged, so discoverServices runs on to its
            // timeout.
            val targetState = when (status) {
                BluetoothGatt.GATT_SUCCESS -> ConnectionState.STATE_SERVICE_DISCOVERED
                else -> return
            }
            state = targetState
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            val targetState = when (status) {
                BluetoothGatt.GATT_SUCCESS ->  ConnectionState.STATE_MTU_CHANGED
                else -> return
            }
            this@GattConnection.mtu = mtu
            state = targetState
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            // On API 33 and later the system calls the three-argument overload below, whose super
            // implementation calls back into this one; returning here keeps each notification from
            // being appended twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return;
            }
            super.onCharacteristicChanged(gatt, characteristic);
            val value = characteristic?.value
            val uuid = characteristic?.uuid
            if (value != null && uuid != null) {
                rxBuffer.append(value.toList())
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            super.onCharacteristicChanged(gatt, characteristic, value)
            rxBuffer.append(value.toList())
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // The index moves on whatever the status, so a failed descriptor write still lets the
            // chain finish.
            notifyListIndex++
            if (notifyListIndex < notifyCharacteristicList.size) {
                enableNotification(gatt, notifyCharacteristicList[notifyListIndex])
            } else {
                state = ConnectionState.STATE_DESCRIPTION_WRITTEN
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            writeStatus = status
            // Releases the lock taken in writeData, which ends its wait loop.
            writeLock.unlock()
        }
    }

    fun readBytes(range: Range<Int>): List<Byte> {
        return rxBuffer.takeRange(range).toList()
    }

    fun disconnect() {
        try {
            val stopwatch = Stopwatch()
            stopwatch.startIfIdle()

            // Set before gatt.disconnect so the callback maps the coming disconnect to
            // STATE_DISCONNECTED instead of STATE_RETRY_CONNECT.
            state = ConnectionState.STATE_WAITING_DISCONNECT
            gatt?.disconnect()

            // Waits at most about 3000 ms, and the handle is closed whether or not the callback
            // arrived.
            while (state != ConnectionState.STATE_DISCONNECTED && stopwatch.elapsedMillis() <= 3000) {
                Thread.sleep(10)
            }

            gatt?.close()
        } catch (e: Exception) {
            // do nothing
        } finally {
            // Runs even when an exception was swallowed above, so the object always ends without a
            // handle and with received data dropped.
            gatt = null
            rxBuffer.clear()
        }
    }

    fun connect(timeoutMs: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        state = ConnectionState.STATE_WAITING_CONNECT
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)

        while (state != ConnectionState.STATE_CONNECTED) {
            if (stopwatch.elapsedMillis() <= timeoutMs.toLong()) {
                // After a drop with any status other than 133, the loop resets state, waits 500
                // ms, closes the old handle and opens a new one, all within the same timeoutMs
                // budget.
                if (state == ConnectionState.STATE_RETRY_CONNECT) {
                    state = ConnectionState.STATE_WAITING_CONNECT
                    Thread.sleep(500)
                    gatt?.close()
                    gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                }
                Thread.sleep(10)
            } else {
                gatt?.close()
                val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
        }

        // Short pause before requesting the MTU
        Thread.sleep(100)

        // Shares the stopwatch with the connect wait, so with 10000 ms and a 7000 ms connect the
        // MTU exchange has about 3000 ms left.
        gatt?.requestMtu(MTU_REQUEST_SIZE)
        while (state != ConnectionState.STATE_MTU_CHANGED) {
            if (stopwatch.elapsedMillis() <= timeoutMs.toLong()) {
                Thread.sleep(10)
            } else {
                gatt?.close()
                val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
        }
    }

    private fun enableNotification(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        // Enables notifications locally, then writes the descriptor; completion arrives in
        // onDescriptorWrite, which continues with the next characteristic.
        gatt?.setCharacteristicNotification(characteristic, true)
        characteristic.getDescriptor(CCC_DESCRIPTOR_UUID).apply {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt?.writeDescriptor(this)
        }
    }

    fun subscribeNotifications(characteristicList: ArrayList<BluetoothGattCharacteristic>, timeoutMs: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        notifyCharacteristicList = characteristicList
        notifyListIndex = 0

        // With an empty list nothing is written, so state reaches STATE_DESCRIPTION_WRITTEN only
        // if it already held that value, and otherwise the call times out.
        if (notifyCharacteristicList.size > 0) {
            enableNotification(gatt, notifyCharacteristicList[notifyListIndex])
        }

        while (state != ConnectionState.STATE_DESCRIPTION_WRITTEN) {
            if (stopwatch.elapsedMillis() <= timeoutMs.toLong()) {
                Thread.sleep(10)
            } else {
                val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
        }
    }

    fun writeData(data: List<Byte>, characteristic: BluetoothGattCharacteristic, timeoutMs: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        // tryLock fails while an earlier write is still unacknowledged, so this waits for that
        // write within the same timeout.
        while (!writeLock.tryLock()) {
            if (stopwatch.elapsedMillis() <= timeoutMs.toLong()) {
                Thread.sleep(10)
            } else {
                throw Exception()
            }
        }

        // Reset so that a failure status from an earlier write cannot fail this one.
        writeStatus = BluetoothGatt.GATT_SUCCESS
        val started: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later pass the value directly and return a status code; older versions
            // set the value on the characteristic and return a boolean.
            started = gatt?.writeCharacteristic(characteristic, data.toByteArray(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS
        } else {
            characteristic.value = data.toByteArray()
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            started = gatt?.writeCharacteristic(characteristic) == true
        }
        // If the write was never queued, no callback will come, so the lock is released here.
        if (!started) {
            writeLock.unlock()
            throw Exception()
        }

        // The lock is released in onCharacteristicWrite
        while (writeLock.isLocked) {
            if (stopwatch.elapsedMillis() > timeoutMs.toLong()) {
                throw Exception()
            } else {
                Thread.sleep(10)
            }
        }

        if (writeStatus != BluetoothGatt.GATT_SUCCESS) {
            throw Exception()
        }
    }

    /**
     * Every UUID must match a characteristic of service, and the first missing one throws a plain
     * Exception before state changes; an empty list passes.
     */
    fun verifyCharacteristics(characteristicUUIDs: List<UUID>, service: BluetoothGattService) {
        for (characteristicUUID in characteristicUUIDs) {
            var hasCharacteristics = false
            for (characteristic in service.characteristics) {
                if (characteristicUUID == characteristic.uuid) {
                    hasCharacteristics = true
                }
            }
            if (!hasCharacteristics) {
                throw Exception()
            }
        }
        state = ConnectionState.STATE_CHARACTERISTIC_DISCOVERED
    }

    fun discoverServices(timeoutMs: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        gatt?.discoverServices()
        // Throws on timeout without closing the handle.
        while (state != ConnectionState.STATE_SERVICE_DISCOVERED) {
            if (stopwatch.elapsedMillis() <= timeoutMs.toLong()) {
                Thread.sleep(10)
            } else {
                val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
        }
    }

    /**
     * Differs from buildStatusPacket only in calling rxBuffer.take instead of rxBuffer.peek.
     */
    fun buildReadPacket(length: Int): List<Byte> {
        return rxBuffer.take(length).toList()
    }

    fun buildStatusPacket(length: Int): List<Byte> {
        return rxBuffer.peek(length).toList()
    }
}
