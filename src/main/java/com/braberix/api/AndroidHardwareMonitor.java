/*
 * HardwareMonitor for Android: while started, it listens to the system Bluetooth broadcasts and
 * reports Bluetooth being switched off and the link to a device being dropped to the connection
 * manager's active connection.
 */
package com.braberix.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.braberix.api.infraestructure.DatecsConnectionManager;
import com.braberix.api.shared.ConnectionMethod;

public class AndroidHardwareMonitor extends HardwareMonitor {
    /**
     * One monitor is shared by the whole process; getInstance creates it on the first call, and
     * the lock makes racing first calls end with the same object.
     */
    private static AndroidHardwareMonitor instance;

    private Context context;
    private boolean registered;

    /**
     * The receiver is held in a field so that stop unregisters the very object that start
     * registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A broadcast without the state extra gives BluetoothAdapter.ERROR, which matches
                // neither off state, so nothing is reported; turning off is reported as early as
                // fully off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    bluetoothOff(ConnectionMethod.BLUETOOTH);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // A disconnect broadcast that carries no device is dropped, because
                // disconnectDetected needs the device address.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    disconnectDetected(ConnectionMethod.BLUETOOTH, device.getAddress());
                }
            }
        }
    };

    private AndroidHardwareMonitor() {
    }

    public static synchronized AndroidHardwareMonitor getInstance() {
        if (instance == null) {
            instance = new AndroidHardwareMonitor();
        }
        return instance;
    }

    /**
     * The base setup runs first; the application context is kept, not the caller's, so the
     * registration does not hold on to a short-lived Activity.
     */
    public void setup(DatecsConnectionManager connectionManager, Context context) {
        setup(connectionManager);
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void start() {
        // The flag keeps a second start from registering twice, and before setup has given a
        // context start does nothing.
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    @Override
    public synchronized void stop() {
        // Unregistering a receiver that is not registered throws on Android, so stop does nothing
        // until start has registered it.
        if (!registered) {
            return;
        }
        context.unregisterReceiver(receiver);
        registered = false;
    }
}
