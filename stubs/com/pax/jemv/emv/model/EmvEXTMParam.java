// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** Extended terminal parameters of the contact kernel. */
public class EmvEXTMParam {
    public byte[] aucTermAIP = new byte[2];
    public byte ucUseTermAIPFlg;
    public byte ucBypassAllFlg;
}
