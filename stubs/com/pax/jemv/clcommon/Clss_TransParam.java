// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Amounts, type, number, date and time of a contactless transaction. */
public class Clss_TransParam {
    public long ulAmntAuth;
    public long ulAmntOther;
    public long ulTransNo;
    public byte ucTransType;
    public byte[] aucTransDate = new byte[4];
    public byte[] aucTransTime = new byte[4];
}
