/*
 * Translates the SDK's PrinterInfo.ErrorCode into this package's error enums: toPrintError gives the detailed
 * PrintError code used for print results, and toGetStatusError gives the GetStatusError code used for status
 * requests. Both are pure lookups without state, and each falls back to a catch-all for codes it
 * does not list.
 */
package com.brother.sdk.lmprinter;

import com.brother.ptouch.sdk.PrinterInfo;

public abstract class ErrorCodeMapper {

    /**
     * Gets corresponding print error according to the error that SDK reports
     * @return print error
     */
    public static PrintError.ErrorCode toPrintError(PrinterInfo.ErrorCode errorCode) {
        // Passing null throws NullPointerException, because a switch on an enum dereferences it.
        switch (errorCode) {
            case ERROR_NONE:
                return PrintError.ErrorCode.NoError;
            case ERROR_NOT_SAME_MODEL:
                return PrintError.ErrorCode.PrinterModelError;
            // Empty paper and a missing cassette both report PrinterStatusErrorPaperEmpty.
            case ERROR_PAPER_EMPTY:
            case ERROR_NO_CASSETTE:
                return PrintError.ErrorCode.PrinterStatusErrorPaperEmpty;
            case ERROR_BATTERY_EMPTY:
                return PrintError.ErrorCode.PrinterStatusErrorBatteryWeak;
            case ERROR_HIGH_VOLTAGE_ADAPTER:
                return PrintError.ErrorCode.PrinterStatusErrorHighVoltageAdapter;
            case ERROR_COMMUNICATION_ERROR:
                return PrintError.ErrorCode.PrinterStatusErrorCommunicationError;
            case ERROR_OVERHEAT:
                return PrintError.ErrorCode.PrinterStatusErrorOverHeat;
            case ERROR_PAPER_JAM:
                return PrintError.ErrorCode.PrinterStatusErrorPaperJam;
            case ERROR_FEED_OR_CASSETTE_EMPTY:
                return PrintError.ErrorCode.PrinterStatusErrorMediaCannotBeFed;
            // A system error shares UnknownError with the default branch, so callers cannot tell
            // it apart from unlisted codes.
            case ERROR_SYSTEM_ERROR:
                return PrintError.ErrorCode.UnknownError;
            case ERROR_SET_OVER_MARGIN:
                return PrintError.ErrorCode.SetMarginError;
            case ERROR_FILE_NOT_SUPPORTED:
                return PrintError.ErrorCode.UnsupportedFile;
            case ERROR_WRONG_CUSTOM_INFO:
                return PrintError.ErrorCode.CustomPaperSizeError;
            case ERROR_FILE_NOT_FOUND:
                return PrintError.ErrorCode.FilepathURLError;
            case ERROR_COVER_OPEN:
                return PrintError.ErrorCode.PrinterStatusErrorCoverOpen;
            case ERROR_WRONG_LABEL:
                return PrintError.ErrorCode.SetLabelSizeError;
            case ERROR_PORT_NOT_SUPPORTED:
                return PrintError.ErrorCode.ChannelErrorUnsupportedChannel;
            case ERROR_BUSY:
                return PrintError.ErrorCode.PrinterStatusErrorBusy;
            case ERROR_CANCEL:
                return PrintError.ErrorCode.Canceled;
            case ERROR_PRINTER_SETTING_NOT_SUPPORTED:
                return PrintError.ErrorCode.PrintSettingsNotSupportError;
            case ERROR_INVALID_PARAMETER:
                return PrintError.ErrorCode.PrintSettingsError;
            case ERROR_BUFFER_FULL:
                return PrintError.ErrorCode.PrinterStatusErrorExpansionBufferFull;
            // An empty tube reports TubeSettingError in print results, while PrinterStatus maps
            // the same SDK code to TubeNotDetected.
            case ERROR_TUBE_EMPTY:
                return PrintError.ErrorCode.TubeSettingError;
            case ERROR_MINIMUM_LENGTH_LIMIT:
                return PrintError.ErrorCode.SetLengthError;
            case ERROR_WORKPATH_NOT_SET:
                return PrintError.ErrorCode.WorkPathError;
            case ERROR_MOTOR_SLOW:
                return PrintError.ErrorCode.PrinterStatusErrorMotorSlow;
            case ERROR_UNSUPPORTED_USB_CHARGER:
                return PrintError.ErrorCode.PrinterStatusErrorUnsupportedCharger;
            case ERROR_UNSUPPORTED_OPTIONAL_EQUIPMENT:
                return PrintError.ErrorCode.PrinterStatusErrorIncompatibleOptionalEquipment;
            // Any code without a case, for example ERROR_UNSUPPORTED_MEDIA, falls here.
            default:
                return PrintError.ErrorCode.UnknownError;
        }
    }

    /**
     * Gets corresponding getStatus error according to the error that SDK reports
     * @return getStatus error
     */
    public static GetStatusError.ErrorCode toGetStatusError(PrinterInfo.ErrorCode errorCode) {
        // Only three SDK codes are told apart; all the rest collapse into Timeout.
        switch (errorCode) {
            case ERROR_NONE:
                return GetStatusError.ErrorCode.NoError;
            // A model mismatch counts as success for a status request, while toPrintError reports it as
            // PrinterModelError.
            case ERROR_NOT_SAME_MODEL:
                return GetStatusError.ErrorCode.NoError;
            case ERROR_BROTHER_PRINTER_NOT_FOUND:
                return GetStatusError.ErrorCode.PrinterNotFound;
            // Every other code, including ERROR_COVER_OPEN or ERROR_PAPER_EMPTY, yields Timeout,
            // so printer-state errors are not told apart here.
            default:
                return GetStatusError.ErrorCode.Timeout;
        }
    }
}
