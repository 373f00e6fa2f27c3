// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.exceptions;

/** A device error, with the device layer's error code. */
public class IccDevException extends Exception {
    private final int errCode;

    public IccDevException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
