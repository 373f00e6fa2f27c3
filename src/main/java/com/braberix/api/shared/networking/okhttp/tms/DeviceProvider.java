/*
 * Names the device to the TMS: its type name and serial number.
 */
package com.braberix.api.shared.networking.okhttp.tms;

public interface DeviceProvider {
    String getDeviceTypeName();

    String getSerialNumber();
}
