// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.exceptions;

/** Contactless reader errors and their codes. */
public enum EPiccDevException {
    PICC_ERR_CARD_TOO_MANY(-1, "More than one card in the field");

    private final int errCodeFromBasement;
    private final String errMsg;

    EPiccDevException(int errCodeFromBasement, String errMsg) {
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
