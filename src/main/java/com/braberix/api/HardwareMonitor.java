/*
 * Holds a connection manager given through setup and reacts to Bluetooth events by telling the
 * active reader connection that it was disconnected. Subclasses supply start and stop, and
 * finalize calls stop after the superclass finalizer has run. setup must run before bluetoothOff
 * or disconnectDetected, because both read the manager field and throw NullPointerException while
 * it is still null. Both handlers are synchronized on the instance, so on one monitor they never
 * run at the same time.
 */
package com.braberix.api;

import com.braberix.api.application.DataFromDatecsReader;
import com.braberix.api.application.connectionprovider.BluetoothConnectionProvider;
import com.braberix.api.application.connectionprovider.ConnectionProvider;
import com.braberix.api.infraestructure.DatecsConnectionManager;
import com.braberix.api.shared.ConnectionMethod;
import com.braberix.api.shared.Device;

public abstract class HardwareMonitor {

    /**
     * Null until setup is called, and read by both disconnect handlers.
     */
    private DatecsConnectionManager connectionManager;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        stop();
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Disconnect because bluetooth is Off
     */
    public synchronized void bluetoothOff(ConnectionMethod connectionMethod) {
        // Only a BluetoothConnectionProvider is acted on; a null provider or any other kind fails
        // the instanceof test, and nothing happens.
        ConnectionProvider activeConnection = connectionManager.getActiveConnectionProvider();
        if (activeConnection instanceof BluetoothConnectionProvider) {
            ((DataFromDatecsReader) activeConnection.getConnection()).onDisconnect();
        }
    }

    /**
     * Disconnects the active Bluetooth connection if its device address contains the given address
     */
    public synchronized void disconnectDetected(ConnectionMethod connectionMethod, String address) {
        ConnectionProvider activeConnection = connectionManager.getActiveConnectionProvider();
        if (activeConnection instanceof BluetoothConnectionProvider) {
            // The provider's connection is cast to DataFromDatecsReader, so any other connection
            // type throws ClassCastException here.
            DataFromDatecsReader deviceReader = (DataFromDatecsReader) activeConnection.getConnection();
            Device device = deviceReader.getDevice();
            // The match is by substring, not equality, so address "AB:CD" matches a device at
            // "00:11:AB:CD"; a device with a null address is never disconnected.
            if (device.getAddress() != null && device.getAddress().contains(address)) {
                deviceReader.onDisconnect();
            }
        }

    }

    public void setup(DatecsConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }
}
