/*
 * Holds the target address and name for each instance, both empty by default, and one static
 * adapter shared by all; findBondedDevice finds nothing for an empty address.
 */
package app.bluetooth.printer;

import android.bluetooth.BluetoothAdapter;

public class BluetoothConfig {
    public static BluetoothAdapter adapter;

    public String address;
    public String name;

    public BluetoothConfig() {
        address = "";
        name = "";
    }

    public static BluetoothAdapter getAdapter() {
        return adapter;
    }

    public static void setAdapter(BluetoothAdapter adapter) {
        BluetoothConfig.adapter = adapter;
    }
}
