// Stand-in for the printer library's USB device finder: the vendor SDK is not served; it finds no printer and grants no permission, so Printer.init reports failure.
package com.pos.printerlib.helper;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public class PrinterFinder {

    public PrinterFinder(Context context, UsbDevice device) {
    }

    /** No built-in printer is known to this stand-in. */
    public boolean enumerateDevices() {
        return false;
    }

    /** No permission request is made; the listener is never called. */
    public boolean requestPermission(IPrinterPortListener listener) {
        return false;
    }

    public void getDeviceInterface() {
    }

    public UsbEndpointData assignEndpoint() {
        return null;
    }

    public UsbDeviceConnection openDevice() {
        return null;
    }

    public boolean closeDevice() {
        return false;
    }
}
