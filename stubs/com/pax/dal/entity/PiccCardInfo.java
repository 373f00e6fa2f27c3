// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

/** A contactless card found in the field. */
public class PiccCardInfo {
    private byte[] atr;

    public byte[] getAtr() { return atr; }
    public void setAtr(byte[] atr) { this.atr = atr; }
}
