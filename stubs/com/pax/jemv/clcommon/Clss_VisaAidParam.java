// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Visa payWave application parameters. */
public class Clss_VisaAidParam {
    public long ulTermFLmt;
    public byte ucDomesticOnly;
    public byte ucCvmReqNum;
    public byte[] aucCvmReq = new byte[2];
    public byte ucEnDDAVerNo;

    public Clss_VisaAidParam() {
    }

    public Clss_VisaAidParam(long ulTermFLmt, byte ucDomesticOnly, byte ucCvmReqNum, byte[] aucCvmReq, byte ucEnDDAVerNo) {
        this.ulTermFLmt = ulTermFLmt;
        this.ucDomesticOnly = ucDomesticOnly;
        this.ucCvmReqNum = ucCvmReqNum;
        this.aucCvmReq = aucCvmReq;
        this.ucEnDDAVerNo = ucEnDDAVerNo;
    }
}
