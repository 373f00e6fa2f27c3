// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Pre-processing results of the entry point for the selected application. */
public class Clss_PreProcInterInfo {
    public byte[] aucReaderTTQ = new byte[5];
    public byte ucRdCLFLmtExceed;
    public byte ucRdCVMLmtExceed;
    public byte ucTermFLmtExceed;
    public byte ucStatusCheckFlg;
    public byte ucZeroAmtFlg;
}
