// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** Terminal electronic cash parameters. */
public class EmvTMECParam {
    public byte ucECTSIFlg;
    public long ulECTSIVal;
    public byte ucECTTLFlg;
    public long ulECTTLVal;
}
