/*
 * Holds an RSA key used for PIN handling together with ICC random bytes, each stored with its
 * length. The default constructor allocates 256, 4 and 8 bytes for the modulus, exponent and
 * random. The other constructor keeps the caller's arrays by reference, without checking lengths.
 */
package com.pax.jemv.device.model;

/**
 * <em>RSA_PIN_KEY_L2</em>.
 * 
 *
 */
public class RsaPinKeyL2 {
    public int modlen;
    public byte[]  mod;
    public byte[]  exp;
    public byte iccrandomlen;
    public byte[]  iccrandom;

    public RsaPinKeyL2 () {
	this.mod = new byte[256];
	this.exp = new byte[4];
	this.iccrandom = new byte[8];
    }

    public RsaPinKeyL2 (int modlen, byte[] mod, byte[] exp,byte iccrandomlen, byte[] iccrandom) {
        this.modlen = modlen;
        this.mod = mod;
        this.exp = exp;
        this.iccrandomlen = iccrandomlen;
        this.iccrandom = iccrandom;
    }
}
