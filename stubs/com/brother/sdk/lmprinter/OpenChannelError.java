// Stand-in for the label-printer SDK's channel error: the vendor SDK is not served; the outcome of opening a channel.
package com.brother.sdk.lmprinter;

public class OpenChannelError {
    public enum ErrorCode { NoError, OpenStreamFailure, InsufficientPermissions }

    private final ErrorCode code;

    public OpenChannelError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() { return code; }
}
