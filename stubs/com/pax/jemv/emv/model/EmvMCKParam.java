// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** Contact kernel parameters. */
public class EmvMCKParam {
    public byte ucBypassPin;
    public byte ucBatchCapture;
    public EmvEXTMParam extmParam = new EmvEXTMParam();
}
