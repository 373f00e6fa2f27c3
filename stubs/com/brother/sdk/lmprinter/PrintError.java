// Stand-in for the label-printer SDK's print result: the vendor SDK is not served; an error code with its description and the log entries of the job.
package com.brother.sdk.lmprinter;

import java.util.List;

public class PrintError {
    public enum ErrorCode {
        NoError, Canceled, UnknownError, PrinterModelError, PrintSettingsError, PrintSettingsNotSupportError,
        ChannelErrorUnsupportedChannel, FilepathURLError, UnsupportedFile, CustomPaperSizeError, SetMarginError,
        SetLabelSizeError, SetLengthError, TubeSettingError, WorkPathError,
        PrinterStatusErrorPaperEmpty, PrinterStatusErrorBatteryWeak, PrinterStatusErrorHighVoltageAdapter,
        PrinterStatusErrorCommunicationError, PrinterStatusErrorOverHeat, PrinterStatusErrorPaperJam,
        PrinterStatusErrorMediaCannotBeFed, PrinterStatusErrorCoverOpen, PrinterStatusErrorBusy,
        PrinterStatusErrorExpansionBufferFull, PrinterStatusErrorMotorSlow, PrinterStatusErrorUnsupportedCharger,
        PrinterStatusErrorIncompatibleOptionalEquipment
    }

    private final ErrorCode code;
    private final String errorDescription;
    private final List<Log> allLogs;

    public PrintError(ErrorCode code, String errorDescription, List<Log> allLogs) {
        this.code = code;
        this.errorDescription = errorDescription;
        this.allLogs = allLogs;
    }

    public ErrorCode getCode() { return code; }

    public String getErrorDescription() { return errorDescription; }

    public List<Log> getAllLogs() { return allLogs; }
}
