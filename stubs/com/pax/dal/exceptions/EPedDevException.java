// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.exceptions;

/** PIN entry device errors and their codes. */
public enum EPedDevException {
    PED_ERROR(-1, "PED error"),
    PED_ERR_ICC_NO_INIT(-2, "ICC not initialised"),
    PED_ERR_INPUT_CANCEL(-3, "PIN entry cancelled"),
    PED_ERR_INPUT_TIMEOUT(-4, "PIN entry timed out"),
    PED_ERR_NO_ICC(-5, "No card"),
    PED_ERR_NO_PIN_INPUT(-6, "No PIN entered"),
    PED_ERR_PIN_BYPASS_BYFUNKEY(-7, "PIN bypassed"),
    PED_ERR_WAIT_INTERVAL(-8, "Wait before the next PIN entry");

    private final int errCodeFromBasement;
    private final String errMsg;

    EPedDevException(int errCodeFromBasement, String errMsg) {
        this.errCodeFromBasement = errCodeFromBasement;
        this.errMsg = errMsg;
    }

    public int getErrCodeFromBasement() {
        return errCodeFromBasement;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
