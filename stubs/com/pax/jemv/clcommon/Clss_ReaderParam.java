// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Terminal data a contactless kernel works with. */
public class Clss_ReaderParam {
    public long ulReferCurrCon;
    public short usMchLocLen;
    public byte[] aucMchNameLoc = new byte[257];
    public byte[] aucMerchCatCode = new byte[2];
    public byte[] aucMerchantID = new byte[15];
    public byte[] acquierId = new byte[6];
    public byte[] aucTmID = new byte[8];
    public byte ucTmType;
    public byte[] aucTmCap = new byte[3];
    public byte[] aucTmCapAd = new byte[5];
    public byte[] aucTmCntrCode = new byte[2];
    public byte[] aucTmTransCur = new byte[2];
    public byte ucTmTransCurExp;
    public byte[] aucTmRefCurCode = new byte[2];
    public byte ucTmRefCurExp;
}
