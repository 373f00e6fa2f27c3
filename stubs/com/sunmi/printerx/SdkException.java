// Stand-in for the Sunmi printer SDK's exception (com.sunmi.printerx): the SDK is not served by a
// registry here. Only the type is needed, for the exception lists that name it.
package com.sunmi.printerx;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
