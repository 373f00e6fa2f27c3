/*
 * Lets the Hilt component inject fields into a BluetoothPrinterActivity.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity;

public interface BluetoothPrinterActivityInjector {
    void inject(BluetoothPrinterActivity activity);
}
