/*
 * Connects to a printer over Bluetooth LE GATT and serves it as a PrinterConnection. open() calls
 * connectGatt, whose callback chain runs a connection state change, an MTU request of 512 and
 * service discovery, and finally releases connectLatch. It then picks the command and status
 * characteristics, enabling notifications on them, and may send a one-byte wakeup. Callers block
 * on CountDownLatch fields that gattCallback counts down from the Bluetooth callback thread, while
 * notification and read data are appended to buffer. GATT requests are issued on the main looper
 * thread, and GattState holds the status values that both sides share.
 */
package app.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import app.bluetooth.util.ReceiveBuffer;

import com.brother.ptouch.sdk.PrinterInfo;
import com.brother.ptouch.sdk.h_2;
import com.brother.ptouch.sdk.i_2;
import com.brother.ptouch.sdk.k_2;
import com.brother.sdk.lmprinter.HttpConnection;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GattPrinterConnection extends BasePrinterConnection {
    /**
     * The descriptor that enableNotifications writes to switch notifications on for a
     * characteristic.
     */
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Every characteristic below is looked up inside this one service by getCharacteristic.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("A76EB9E0-F3AC-4990-84CF-3A94D2426B2B");
    public static final UUID READ_UUID = UUID.fromString("A76EB9E1-F3AC-4990-84CF-3A94D2426B2B");
    public static final UUID WRITE_UUID = UUID.fromString("A76EB9E2-F3AC-4990-84CF-3A94D2426B2B");
    public static final UUID NOTIFY_UUID = UUID.fromString("A76EB9E4-F3AC-4990-84CF-3A94D2426B2B");
    public static final UUID STATUS_UUID = UUID.fromString("A76EB9E3-F3AC-4990-84CF-3A94D2426B2B");
    public final ConnectionParams params;
    public GattState state;
    public BluetoothDevice device;

    /**
     * Set on the first successful lookup in initCommandCharacteristic and not cleared by close().
     */
    public BluetoothGattCharacteristic commandCharacteristic;

    /**
     * Set on the first successful lookup in initStatusCharacteristic and not cleared by close().
     */
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGatt gatt;
    public ReceiveBuffer buffer;
    public CountDownLatch readLatch;
    public CountDownLatch writeLatch;
    public CountDownLatch commandLatch;
    public CountDownLatch connectLatch;
    public CountDownLatch descriptorLatch;
    public BluetoothGattDescriptor notifyDescriptor;
    /**
     * Each handler stores a status in state and releases whichever latch a caller is waiting on. A
     * latch field is null when nobody waits, so it is checked before use.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // A notification from NOTIFY_UUID counts as a successful read: readStatus is reset to
            // 0, the bytes go to buffer and a pending read wait is released.
            if (GattPrinterConnection.getNotifyUuid().equals(characteristic.getUuid())) {
                state.readStatus = 0;
                byte[] value = characteristic.getValue();
                buffer.put(value);
                if (readLatch != null) {
                    // Copied to a local so the null check and countDown act on the same latch.
                    CountDownLatch latch = readLatch;
                    latch.countDown();
                }
            } else if (GattPrinterConnection.getStatusUuid().equals(characteristic.getUuid())) {
                state.readStatus = 0;
                byte[] value = characteristic.getValue();
                buffer.put(value);
                if (readLatch != null) {
                    CountDownLatch latch = readLatch;
                    latch.countDown();
                }
            }
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (GattPrinterConnection.getReadUuid().equals(characteristic.getUuid())) {
                boolean readRequested = false;
                // For status 128 the read is requested again, and when that request is accepted
                // this callback stores nothing; the next callback delivers the result. Otherwise
                // the status and value are stored and the read wait is released. Example: status 0
                // stores data at once; status 128 with readCharacteristic returning true stores
                // nothing yet.
                if (status == 128) {
                    readRequested = GattPrinterConnection.getGatt(GattPrinterConnection.this).readCharacteristic(characteristic);
                }
                if (status != 128 || status == 128 && !readRequested) {
                    state.readStatus = status;
                    byte[] value = characteristic.getValue();
                    buffer.put(value);
                    if (readLatch != null) {
                        CountDownLatch latch = readLatch;
                        latch.countDown();
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Every write completion, on any characteristic, records its status and releases both
            // the write wait and a pending wakeup in sendWakeup.
            state.writeStatus = status;
            if (writeLatch != null) {
                CountDownLatch latch = writeLatch;
                latch.countDown();
            }
            if (commandLatch != null) {
                CountDownLatch latch = commandLatch;
                latch.countDown();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Before the link is marked connected, a connect moves on to the MTU request. A
            // disconnect releases a pending sendWakeup with connectStatus set to
            // GATT_FAILURE, so sendWakeup reads that release as a failure.
            if (!state.connected) {
                super.onConnectionStateChange(gatt, status, newState);
                switch (newState) {
                    // Starts the chain requestMtu, onMtuChanged, discoverServices,
                    // onServicesDiscovered, which ends by releasing connectLatch.
                    case BluetoothProfile.STATE_CONNECTED:
                        state.connected = true;
                        requestMtu(gatt);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        CountDownLatch latch;
                        if (commandLatch != null) {
                            state.connectStatus = BluetoothGatt.GATT_FAILURE;
                            latch = commandLatch;
                            latch.countDown();
                        }
                        break;
                }
            } else {
                // Once connected, only a disconnect matters; connected is cleared before closeGatt
                // because closeGatt does nothing while the flag is set.
                super.onConnectionStateChange(gatt, status, newState);
                switch (newState) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        state.connected = false;
                        closeGatt();
                        break;
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the descriptor stored by enableNotifications ends its wait; other descriptor
            // writes are ignored and the status is not checked.
            if (descriptorLatch != null) {
                if (notifyDescriptor.getUuid().equals(descriptor.getUuid())) {
                    descriptorLatch.countDown();
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // On failure the MTU falls back to 23, the value GattState starts with; service
            // discovery follows either way, so connectGatt is not left waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                state.mtu = mtu;
            } else {
                state.mtu = 23;
            }

            discoverServices(gatt);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Released whatever the discovery status; connectGatt then judges success by looking
            // for SERVICE_UUID itself.
            if (connectLatch != null) {
                connectLatch.countDown();
            }
        }
    };
    /**
     * Static accessors that take the connection as an argument; the callback reaches getGatt and
     * the UUID getters through them.
     */
    public static UUID getNotifyUuid() {
        return NOTIFY_UUID;
    }

    public static CountDownLatch getReadLatch(GattPrinterConnection connection) {
        return connection.readLatch;
    }

    public static GattState getState(GattPrinterConnection connection) {
        return connection.state;
    }

    public static ReceiveBuffer getBuffer(GattPrinterConnection connection) {
        return connection.buffer;
    }

    public static CountDownLatch getWriteLatch(GattPrinterConnection connection) {
        return connection.writeLatch;
    }

    public static CountDownLatch getDescriptorLatch(GattPrinterConnection connection) {
        return connection.descriptorLatch;
    }

    public static UUID getStatusUuid() {
        return STATUS_UUID;
    }

    public static BluetoothGattDescriptor getNotifyDescriptor(GattPrinterConnection connection) {
        return connection.notifyDescriptor;
    }

    public static void discoverServicesOn(GattPrinterConnection connection, BluetoothGatt gatt) {
        connection.discoverServices(gatt);
    }

    public static BluetoothGatt getGatt(GattPrinterConnection connection) {
        return connection.gatt;
    }

    /**
     * Returns the value just assigned.
     */
    public static BluetoothGatt setGatt(GattPrinterConnection connection, BluetoothGatt gatt) {
        return connection.gatt = gatt;
    }

    public static BluetoothGattCallback getGattCallback(GattPrinterConnection connection) {
        return connection.gattCallback;
    }

    public static void requestMtuOn(GattPrinterConnection connection, BluetoothGatt gatt) {
        connection.requestMtu(gatt);
    }

    public static CountDownLatch getCommandLatch(GattPrinterConnection connection) {
        return connection.commandLatch;
    }

    /**
     * Delegates to closeGatt, so nothing is closed while state.connected is true.
     */
    public static void resetGatt(GattPrinterConnection connection) {
        connection.closeGatt();
    }

    public static CountDownLatch getConnectLatch(GattPrinterConnection connection) {
        return connection.connectLatch;
    }

    public static UUID getReadUuid() {
        return READ_UUID;
    }

    /**
     * Only requests the disconnect; the handle is closed later, by gattCallback when the
     * disconnect is reported.
     */
    public final void disconnect() {
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            return;
        }

        gatt.disconnect();
    }

    public final BluetoothDevice getDevice() {
        // Looks the device up by params.address on every call; close() clears device, so the next
        // connectDevice comes back here.
        final String address = params.address;
        return params.adapter.getRemoteDevice(address);
    }

    /**
     * Returns null when there is no GATT handle, when discovery has not found SERVICE_UUID, or
     * when the service lacks the characteristic.
     */
    public final BluetoothGattCharacteristic getCharacteristic(UUID characteristicUuid) {
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            return null;
        }

        final BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(characteristicUuid);
    }

    public final Context getContext() {
        return params.context;
    }

    /**
     * Resolved lazily, so the result can still be null when neither STATUS_UUID nor WRITE_UUID
     * exists.
     */
    public final BluetoothGattCharacteristic getCommandCharacteristic() {
        initCommandCharacteristic();
        return commandCharacteristic;
    }

    /**
     * NOTIFY_UUID is preferred and gets notifications enabled, blocking up to 5000 ms. Otherwise
     * READ_UUID is used without notifications. The field stays null when neither exists, and the
     * lookup is retried on the next call.
     */
    public final void initStatusCharacteristic() {
        if (statusCharacteristic == null) {
            statusCharacteristic = getCharacteristic(NOTIFY_UUID);
            if (statusCharacteristic != null) {
                enableNotifications(statusCharacteristic);
            } else {
                statusCharacteristic = getCharacteristic(READ_UUID);
            }
        }
    }

    /**
     * Prefers STATUS_UUID, switched to write without response and with notifications enabled;
     * otherwise falls back to WRITE_UUID with its default write type. open() sends the wakeup only
     * when the STATUS_UUID path was taken.
     */
    public final void initCommandCharacteristic() {
        if (commandCharacteristic == null) {
            commandCharacteristic = getCharacteristic(GattPrinterConnection.STATUS_UUID);
            if (commandCharacteristic != null) {
                commandCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                enableNotifications(commandCharacteristic);
            } else {
                commandCharacteristic = getCharacteristic(GattPrinterConnection.WRITE_UUID);
            }
        }
    }

    /**
     * True only once a GATT handle exists and discovery has reported SERVICE_UUID; it serves as
     * the already-connected shortcut and as connectGatt's result.
     */
    public final boolean isServiceAvailable() {
        BluetoothGatt gatt = this.gatt;
        return gatt != null && gatt.getService(SERVICE_UUID) != null;
    }

    public final boolean isMainThread(Context context) {
        return Thread.currentThread().equals(
                context.getMainLooper().getThread());
    }

    /**
     * A known device that still shows the service needs no new connection. Otherwise the wait is
     * at least 5000 ms, or printer.e if that is greater: 3000 gives 5000, and 8000 gives 8000.
     */
    public final boolean connectDevice() {
        if (device == null) {
            device = getDevice();
            if (device == null) {
                return false;
            }
        } else if (isServiceAvailable()) {
            return true;
        }

        int timeout = Math.max(5000, printer.e);

        return connectGatt(getContext(), device, timeout, TimeUnit.MILLISECONDS);
    }

    public final void requestMtu(final BluetoothGatt gatt) {
        // Asks for 512; whatever the peer grants arrives in onMtuChanged, which stores it and
        // continues with service discovery.
        final int mtu = 512;
        final Context context = getContext();
        // Issued directly on the main thread; from any other thread it is posted there, and this
        // method returns before the request is made.
        if (isMainThread(context)) {
            gatt.requestMtu(mtu);
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    gatt.requestMtu(mtu);
                }
            });
        }
    }

    /**
     * Posts without waiting, so the runnable may not have run when this returns.
     */
    public final void runOnMainThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    /**
     * Local delivery is turned on first; if that fails, no descriptor is written and there is no
     * wait.
     */
    public final void enableNotifications(BluetoothGattCharacteristic characteristic) {
        final boolean result = gatt.setCharacteristicNotification(characteristic, true);
        if (!result) {
            return;
        }

        // Writing ENABLE_NOTIFICATION_VALUE makes the peer start sending. The call then blocks up
        // to 5000 ms for onDescriptorWrite, and the outcome of the wait is not checked.
        final BluetoothGattDescriptor notifyDescriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
        notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        final CountDownLatch latch = descriptorLatch = new CountDownLatch(1);
        // Stored so onDescriptorWrite can match the completed write by UUID.
        this.notifyDescriptor = notifyDescriptor;
        gatt.writeDescriptor(notifyDescriptor);

        try {
            latch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Ignore
        } finally {
            // Cleared so that a late onDescriptorWrite finds no latch and does nothing.
            descriptorLatch = null;
        }
    }

    public GattPrinterConnection(ConnectionParams params, i_2 printerInfo, k_2 printer) {
        super(printerInfo, printer);

        this.params = params;
        // A fresh GattState makes each instance start disconnected with an MTU of 23; buffer
        // collects all incoming notification and read data.
        this.state = new GattState();
        this.buffer = new ReceiveBuffer(512);
    }

    @Override
    public HttpConnection getHttpConnection() {
        return null;
    }

    @Override
    public boolean close() {
        h_2.c(PrinterInfo.Msg.MESSAGE_START_SOCKET_CLOSE);

        // With no device resolved, nothing is torn down and the end message is not sent.
        if (device == null) {
            return true;
        }

        // While state.connected is still set, closeGatt does nothing here and the handle is closed
        // by gattCallback on the disconnect event.
        disconnect();
        closeGatt();

        // Clearing device makes the next open look the device up again.
        device = null;

        h_2.c(PrinterInfo.Msg.MESSAGE_END_SOCKET_CLOSE);

        return true;
    }

    @Override
    public boolean open() {
        // Cleared so the callback's pre-connection branch handles the coming state change.
        state.connected = false;
        commandCharacteristic = null;
        statusCharacteristic = null;

        boolean ret = false;
        final int CONNECT_RETRYCNT = 3;

        h_2.c(PrinterInfo.Msg.MESSAGE_START_CONNECT);
        // Up to three attempts. After a failure the handle is closed, so the next attempt builds a
        // new connection; state.connected is cleared first so closeGatt does not skip this.
        for (int retry = 0; retry < CONNECT_RETRYCNT; retry++) {
            if ((ret = connectDevice())) {
                initCommandCharacteristic();
                initStatusCharacteristic();
                break;
            }
            state.connected = false;
            closeGatt();
        }

        if (ret) {
            final BluetoothGattCharacteristic characteristic = getCommandCharacteristic();
            // The wakeup, with a 60000 ms wait, goes out only when the command characteristic is
            // the STATUS_UUID one; with WRITE_UUID the result stands as it is.
            if (GattPrinterConnection.STATUS_UUID.equals(characteristic.getUuid())) {
                ret = sendWakeup(60000);
                if (!ret) {
                    disconnect();
                    state.connected = false;
                    closeGatt();
                }
            }
        }

        h_2.c(PrinterInfo.Msg.MESSAGE_END_CONNECTED);

        return ret;
    }

    public final boolean connectGatt(Context context, final BluetoothDevice device, long timeout, TimeUnit unit) {
        // Created before the connect is issued, so onServicesDiscovered always has a latch to
        // release.
        connectLatch = new CountDownLatch(1);

        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        if (isMainThread(context)) {
            // From a worker thread the connect is posted, and gatt is assigned later on the main
            // thread; the await below covers that delay.
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                }
            });
        }

        try {
            // The wait's own result is ignored: success means the service is present. A timeout
            // after discovery has finished still counts, while an early release without the
            // service does not; an interrupt returns false.
            connectLatch.await(timeout, unit);
            return isServiceAvailable();
        } catch (InterruptedException e) {
            // Ignore
        } finally {
            connectLatch = null;
        }

        return false;
    }

    /**
     * Same main-thread rule as requestMtu; completion arrives in onServicesDiscovered.
     */
    public final void discoverServices(final BluetoothGatt gatt) {
        final Context context = getContext();
        if (isMainThread(context)) {
            gatt.discoverServices();
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    gatt.discoverServices();
                }
            });
        }
    }

    /**
     * Writes one zero byte to WRITE_UUID and waits up to timeout ms for onCharacteristicWrite, or
     * a pre-connection disconnect, to release commandLatch. Returns false on a refused write, a
     * timeout, an interrupt or a non-zero connectStatus.
     */
    public final boolean sendWakeup(int timeout) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(GattPrinterConnection.WRITE_UUID);

        final byte[] wakeupCommand = { (byte) 0x00 };

        // Set before the write so that an early completion is not lost; finally clears it so later
        // write callbacks skip it.
        state.connectStatus = BluetoothGatt.GATT_SUCCESS;
        commandLatch = new CountDownLatch(1);

        try {
            characteristic.setValue(wakeupCommand);
            if (gatt.writeCharacteristic(characteristic)) {
                if (!commandLatch.await(timeout, TimeUnit.MILLISECONDS)) {
                    return false;
                }
                if (state.connectStatus != 0) {
                    return false;
                }
                return true;
            }
        } catch (InterruptedException ignored) {
        } finally {
            commandLatch = null;
        }

        return false;
    }

    /**
     * Does nothing while state.connected is true; the disconnect handler clears that flag first
     * and then calls here. Afterwards gatt is null, so isServiceAvailable and getCharacteristic
     * report nothing until the next connect.
     */
    public final void closeGatt() {
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            return;
        }

        if (state.connected) {
            return;
        }

        gatt.close();
        this.gatt = null;
    }

    /**
     * Written by gattCallback and read by the calling thread. The status fields start at
     * GATT_SUCCESS, and mtu starts at 23 until onMtuChanged reports.
     */
    public static class GattState {
        public int mtu = 23;
        public int notifyStatus = BluetoothGatt.GATT_SUCCESS;
        public int writeStatus = BluetoothGatt.GATT_SUCCESS;
        public int readStatus = BluetoothGatt.GATT_SUCCESS;
        public int connectStatus = BluetoothGatt.GATT_SUCCESS;
        public boolean connected = false;
    }
}
