// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Dynamic reader limits of one program id. */
public class Clss_ProgramID_II {
    public byte[] aucProgramId = new byte[17];
    public byte ucPrgramIdLen;
    public byte[] aucRdClssTxnLmt = new byte[6];
    public byte[] aucRdCVMLmt = new byte[6];
    public byte[] aucRdClssFLmt = new byte[6];
    public byte[] aucTermFLmt = new byte[6];
    public byte ucRdClssTxnLmtFlg;
    public byte ucRdCVMLmtFlg;
    public byte ucRdClssFLmtFlg;
    public byte ucTermFLmtFlg;
    public byte ucStatusCheckFlg;
    public byte ucAmtZeroNoAllowed;
    public byte ucDynamicLimitSet;
    public byte ucRFU;
}
