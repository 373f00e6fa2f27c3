// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.amex.model;

/** Additional ExpressPay reader parameters. */
public class Clss_AddReaderParam_AE {
    public byte[] aucTmTransCapa = new byte[4];
    public byte ucDelayAuthFlag;
    public byte[] aucRFU = new byte[27];

    public Clss_AddReaderParam_AE() {
    }

    public Clss_AddReaderParam_AE(byte[] aucTmTransCapa, byte ucDelayAuthFlag, byte[] aucRFU) {
        this.aucTmTransCapa = aucTmTransCapa;
        this.ucDelayAuthFlag = ucDelayAuthFlag;
        this.aucRFU = aucRFU;
    }
}
