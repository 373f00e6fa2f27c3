package com.starmicronics.stario10.bleservicestatus;

/**
 * Enum to identify BLE Service
 */
public enum BleService {
    /**
     * Codes are fixed numbers, so reordering constants leaves them unchanged.
     */
    PrintService(1),
    WLanSettingService(2);

    private final int code;

    BleService(int code) {
        this.code = code;
    }

    /**
     * Returns the code for BLE Service
     */
    public final int getCode() {
        return this.code;
    }
}
