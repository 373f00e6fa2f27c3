/*
 * Lets the Hilt component inject fields into a PrinterConnectGuideActivity.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity;

public interface PrinterConnectGuideActivityInjector {
    void inject(PrinterConnectGuideActivity activity);
}
