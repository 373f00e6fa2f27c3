// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

/** The card's RSA key that an offline enciphered PIN is encrypted with. */
public class RSAPinKey {
    private int modulusLen;
    private byte[] modulus = new byte[256];
    private byte[] exponent = new byte[4];
    private byte[] iccRandom = new byte[8];

    public int getModulusLen() { return modulusLen; }
    public void setModulusLen(int modulusLen) { this.modulusLen = modulusLen; }
    public byte[] getModulus() { return modulus; }
    public void setModulus(byte[] modulus) { this.modulus = modulus; }
    public byte[] getExponent() { return exponent; }
    public void setExponent(byte[] exponent) { this.exponent = exponent; }
    public byte[] getIccRandom() { return iccRandom; }
    public void setIccRandom(byte[] iccRandom) { this.iccRandom = iccRandom; }
}
