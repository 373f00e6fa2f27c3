// Stand-in for the label-printer SDK's status error: the vendor SDK is not served; the outcome of a status request.
package com.brother.sdk.lmprinter;

public class GetStatusError {
    public enum ErrorCode { NoError, PrinterNotFound, Timeout }

    private final ErrorCode code;

    public GetStatusError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() { return code; }
}
