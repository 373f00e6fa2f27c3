package com.starmicronics.stario10.commandparser;

/**
 * Enum to select an address type
 */
public enum AddressType {

    /**
     * These are plain constants with no attached code; only the name distinguishes them.
     */
    BluetoothAddress,
    MacAddress,
    WLANMacAddress,
    UsbSerialNumber
}
