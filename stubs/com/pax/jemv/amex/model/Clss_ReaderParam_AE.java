// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.amex.model;

import com.pax.jemv.clcommon.Clss_ReaderParam;

/** ExpressPay reader parameters. */
public class Clss_ReaderParam_AE {
    public Clss_ReaderParam stReaderParam = new Clss_ReaderParam();
    public byte[] aucUNRange = new byte[2];
    public byte ucTmSupOptTrans;
}
