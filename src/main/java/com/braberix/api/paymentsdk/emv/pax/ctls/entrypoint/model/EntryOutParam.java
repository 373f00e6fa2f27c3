/*
 * What the contactless entry point hands on after final select: the kernel type it chose, the
 * selected AID and the final select response data, each with its length.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model;

public class EntryOutParam {
    public int ucKernType;
    public byte[] SAID = new byte[17];
    public int iAIDLen;
    public byte[] SDataOut = new byte[1024];
    public int iDataLen;

    public int getUcKernType() {
        return ucKernType;
    }

    public void setUcKernType(int ucKernType) {
        this.ucKernType = ucKernType;
    }

    public byte[] getSAID() {
        return SAID;
    }

    public int getIAIDLen() {
        return iAIDLen;
    }

    public byte[] getSDataOut() {
        return SDataOut;
    }

    public int getIDataLen() {
        return iDataLen;
    }

    public void setIDataLen(int iDataLen) {
        this.iDataLen = iDataLen;
    }
}
