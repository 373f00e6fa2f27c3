// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** A certification authority public key. */
public class EMV_CAPK {
    public byte[] rID = new byte[5];
    public byte keyID;
    public byte hashInd;
    public byte arithInd;
    public byte modulLen;
    public byte[] modul = new byte[248];
    public byte exponentLen;
    public byte[] exponent = new byte[3];
    public byte[] expDate = new byte[3];
    public byte[] checkSum = new byte[20];
}
