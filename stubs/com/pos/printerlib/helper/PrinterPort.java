// Stand-in for the printer library's USB port: the vendor SDK is not served; nothing is sent (sendMsg answers -1) and nothing is read.
package com.pos.printerlib.helper;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

public class PrinterPort {

    public PrinterPort(Context context, UsbDeviceConnection connection, UsbEndpoint in, UsbEndpoint out) {
    }

    public int sendMsg(byte[] data) {
        return -1;
    }

    public byte[] readMsg() {
        return new byte[0];
    }
}
