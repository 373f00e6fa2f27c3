// Stand-in for the printer library's endpoint pair: the vendor SDK is not served; it holds the bulk-in and bulk-out endpoints of the printer interface.
package com.pos.printerlib.helper;

import android.hardware.usb.UsbEndpoint;

public class UsbEndpointData {
    private final UsbEndpoint in;
    private final UsbEndpoint out;

    public UsbEndpointData(UsbEndpoint in, UsbEndpoint out) {
        this.in = in;
        this.out = out;
    }

    public UsbEndpoint getIn() {
        return in;
    }

    public UsbEndpoint getOut() {
        return out;
    }
}
