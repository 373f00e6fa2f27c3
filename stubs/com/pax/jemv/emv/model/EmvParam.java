// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** Terminal parameters of the contact kernel. */
public class EmvParam {
    public byte[] merchName = new byte[256];
    public byte[] merchCateCode = new byte[2];
    public byte[] merchId = new byte[15];
    public byte[] termId = new byte[8];
    public byte terminalType;
    public byte[] capability = new byte[3];
    public byte[] exCapability = new byte[5];
    public byte transCurrExp;
    public byte referCurrExp;
    public byte[] referCurrCode = new byte[2];
    public byte[] countryCode = new byte[2];
    public byte[] transCurrCode = new byte[2];
    public long referCurrCon;
    public byte transType;
    public byte forceOnline;
    public byte getDataPIN;
    public byte surportPSESel;
}
