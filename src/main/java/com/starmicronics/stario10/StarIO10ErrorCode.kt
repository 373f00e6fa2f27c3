/*
 * Error codes with fixed integer values, grouped by thousands: 1000s device state, 2000s interface
 * availability, 3000s spooler, 4000s password, 5000s JSON, 6000s configuration, 7000s template.
 * None is 0.
 */
package com.starmicronics.stario10

enum class StarIO10ErrorCode(val value: Int) {
    None(0),
    DeviceHasError(1000),
    PrinterHoldingPaper(1001),
    PrintingTimeout(1002),

    BluetoothUnavailable(2000),
    NetworkUnavailable(2001),
    UsbUnavailable(2002),

    SpoolerIsDisabled(3000),
    SpoolerBufferIsNotEnough(3001),
    SpoolerJobIdNotExists(3002),

    InvalidPassword(4000),
    NeedToChangePassword(4001),

    JsonFormatError(5000),

    StarConfigurationFormatError(6000),
    StarConfigurationParameterError(6001),
    StarConfigurationSpecifiedFileError(6002),

    InvalidTemplate(7000);

    companion object
}
