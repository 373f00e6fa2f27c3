/*
 * Holds one APDU response: the output length, a data buffer and the two status bytes. The default
 * constructor allocates 512 bytes; the other keeps the caller's array.
 */
package com.pax.jemv.device.model;

/**
 * <em>APDU_RESP_L2</em>.
 * 
 *
 */
public class ApduRespL2 {
    public short lenOut;
    public byte[] dataOut;
    public byte swa;
    public byte swb;

    public ApduRespL2 () {
        this.dataOut = new byte[512];
    }

    public ApduRespL2 (short lenOut, byte[] dataOut, byte swa, byte swb) {
        this.lenOut = lenOut;
        this.dataOut = dataOut;
        this.swa = swa;
        this.swb = swb;
    }
}
