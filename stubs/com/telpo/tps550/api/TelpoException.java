// Stand-in for the Telpo device SDK's exception (com.telpo.tps550.api): the SDK is not served by
// a registry here. Only the type is needed, for the exception lists that name it.
package com.telpo.tps550.api;

public class TelpoException extends Exception {
    public TelpoException(String message) {
        super(message);
    }
}
