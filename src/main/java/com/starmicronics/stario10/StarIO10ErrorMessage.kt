/*
 * Pairs each numeric id with a fixed English message and builds an unexpected-state message from
 * the location of the code that asked for it. describeUnexpectedState asks CallerLookup for a
 * caller frame and formats its line, class and method. StarXpandCommandParser uses that text for
 * the StarIO10UnknownException it throws on an unsupported emulation or model. No message holds a
 * format placeholder, so each one is used as it stands.
 */
package com.starmicronics.stario10

import app.printer6.CallerLookup

/**
 * Each id is unique. Ids shared with StarIO10ErrorCode use the same thousand groups, e.g.
 * DeviceHasError is 1000 in both.
 */
enum class StarIO10ErrorMessage(val id: Int, val message: String) {
    // Host 不具.
    UnknownError(0, "Unknown error."),
    /**
     * Ids 1 to 5 have no StarIO10ErrorCode counterpart, since that enum's only value below 1000 is
     * None(0).
     */
    LoadLibraryFailed(1, "Load library failed."),
    NotSupportedModel(2, "Not supported model."),
    InvalidIdentifier(3, "Invalid identifier."),
    AlreadyStarted(4, "Already started."),
    SpecifiedArgumentValueIsOutOfSpecification(5, "Specified argument value is out of specification."),

    // Device 不具.
    DeviceHasError(1000, "Device has error."),
    /**
     * Same number as StarIO10ErrorCode.PrinterHoldingPaper, and 1002 below matches
     * PrintingTimeout, though the names differ, so map by id rather than by name.
     */
    PrinterIsHoldingPaper(1001, "Printer is holding paper."),
    PrintTimedOut(1002, "Print timed out."),

    /**
     * From 1003 on, device ids have no StarIO10ErrorCode counterpart, because that group ends at
     * 1002.
     */
    DeviceNotFound(1003, "Device not found."),
    /**
     * Same condition as DeviceNotFound, with recovery steps for the caller.
     */
    DeviceNotFoundCallClose(1004, "Device not found. Connect the USB cable or turn on the device (if the StarPrinter instance has been opened, call the closeAsync method first), and try again."),
    AlreadyOpened(1005, "Already Opened."),
    OpenFailed(1006, "Open failed."),

    TheDeviceIsInUseByAnotherProcess(1007, "The device is in use by another process."),
    TheDeviceIsInUseByAnotherHost(1008, "The device is in use by another host."),
    BadResponseFromDevice(1009, "Bad response from device."),
    RequestTimedOut(1010, "Request timed out."),
    NotOpened(1011, "Not opened."),
    InitializeFailed(1012, "Initialize failed."),
    WriteFailed(1013, "Write failed."),
    ReadFailed(1014, "Read failed."),
    CloseFailed(1015, "Close failed."),

    DeviceIoControlFailed(1016, "Device IO Control failed."),

    // Communication 不具.
    BluetoothUnavailable(2000, "Bluetooth unavailable."),
    NetworkUnavailable(2001, "Network unavailable."),
    UsbUnavailable(2002, "USB unavailable."),
    /**
     * 2003 and 2004 go past the three interface codes 2000 to 2002.
     */
    InterfaceIsNotSpecified(2003, "Interface is not specified."),
    NotSupportedInterface(2004, "Not supported interface."),

    // Spooler job 不具.
    SpoolerIsDisabled(3000, "Spooler is disabled."),
    SpoolerBufferIsNotEnough(3001, "Spooler buffer is not enough."),
    JobIdNotExist(3002, "Specified JobID does not exist."),

    // Host or user 不具.
    InvalidPassword(4000, "Invalid password."),
    NeedToChangePassword(4001, "Need to change password."),

    JsonFormatError(5000, "JSON format error."),

    // Host or api 不具.
    StarConfigFormatError(6000, "Star Configuration format error."),
    /**
     * As with 6000 above, 6001 and 6002 share numbers with the StarConfiguration codes, though the
     * names are shortened here.
     */
    StarConfigParameterError(6001, "Star Configuration parameter error."),
    StarConfigSpecifiedFileError(6002, "Star Configuration specified file error."),

    /**
     * Only 7000 has a code counterpart, InvalidTemplate; 7001 to 7003 exist in this enum alone.
     */
    TemplatePrintInvalidJsonFormat(7000, "Field data is Invalid JSON format."),
    TemplatePrintInvalidNumberFormatSpecifier(7001, "Number format specifier is out of specification."),
    TemplatePrintDifferentArrayReplacingSpecifier(7002, "There are replacing specifiers that indicate different array field data."),
    TemplatePrintNonAsciiReplacingSpecifier(7003, "Replacing specifier contains Non-ASCII character.");

    companion object {
        /**
         * Any field CallerLookup cannot supply falls back, giving "Unexpected state at line 0 of
         * Unknown#Unknown." at worst.
         */
        fun describeUnexpectedState(): String {
            // The enum's own class name is passed to findCallerFrame, and the frame it returns
            // supplies the line, class and method used below.
            val klass = CallerLookup.Companion().findCallerFrame("com.starmicronics.stario10.StarIO10ErrorMessage")

            return "Unexpected state at line ${klass?.lineNumber ?: 0} of ${klass?.className ?: "Unknown"}#${klass?.methodName ?: "Unknown"}."
        }
    }
}
