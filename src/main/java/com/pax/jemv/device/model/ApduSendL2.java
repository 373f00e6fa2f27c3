/*
 * Holds one APDU command: a 4-byte header, the lc and le lengths, and a data buffer. The default
 * constructor allocates 512 bytes for the buffer; the other constructor keeps the caller's arrays
 * by reference.
 */
package com.pax.jemv.device.model;

/**
 * <em>APDU_SEND_L2</em>.
 * 
 *
 */
public class ApduSendL2 {	  
    public byte[] command;
    public short lc;
    public byte[] dataIn;
    public short le;

    public ApduSendL2 () {
        this.command = new byte[4];
        this.dataIn = new byte[512];
    }

    public ApduSendL2 (byte[] command, short lc, byte[] dataIn, short le) {
        this.command = command;
        this.lc = lc;
        this.dataIn = dataIn;
        this.le = le;
    }
}
