// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** One application the terminal supports contactless. */
public class ClssTmAidList {
    public byte[] aucAID = new byte[17];
    public byte ucAidLen;
    public byte ucSelFlg;
    public byte ucKernType;
}
