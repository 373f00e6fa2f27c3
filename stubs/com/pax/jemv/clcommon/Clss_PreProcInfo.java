// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Pre-processing limits and flags of one contactless application. */
public class Clss_PreProcInfo {
    public byte[] aucAID = new byte[17];
    public byte ucAidLen;
    public byte ucKernType;
    public long ulTermFLmt;
    public long ulRdClssTxnLmt;
    public long ulRdCVMLmt;
    public long ulRdClssFLmt;
    public byte ucTermFLmtFlg;
    public byte ucRdClssTxnLmtFlg;
    public byte ucRdCVMLmtFlg;
    public byte ucRdClssFLmtFlg;
    public byte ucZeroAmtNoAllowed;
    public byte ucStatusCheckFlg;
    public byte[] aucReaderTTQ = new byte[5];
    public byte ucCrypto17Flg;
}
