/*
 * Immutable holder of the Context, adapter and device address that GattPrinterConnection uses for
 * its main looper and device lookup.
 */
package app.bluetooth.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class ConnectionParams {
    public final Context context;
    public final BluetoothAdapter adapter;
    public final String address;

    public ConnectionParams(Context context, BluetoothAdapter adapter, String address) {
        this.context = context;
        this.adapter = adapter;
        this.address = address;
    }
}
