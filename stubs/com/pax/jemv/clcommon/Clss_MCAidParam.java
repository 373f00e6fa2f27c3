// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Mastercard contactless application parameters. */
public class Clss_MCAidParam {
    public byte[] acquierId = new byte[6];
    public byte[] dDOL = new byte[256];
    public byte[] tDOL = new byte[256];
    public long floorLimit;
    public byte floorLimitCheck;
    public byte maxTargetPer;
    public byte randTransSel;
    public byte targetPer;
    public byte threshold;
    public byte velocityCheck;
    public byte[] tacDefault = new byte[6];
    public byte[] tacDenial = new byte[6];
    public byte[] tacOnline = new byte[6];
    public byte[] version = new byte[3];
}
