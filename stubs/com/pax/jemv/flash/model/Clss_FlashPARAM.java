// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.flash.model;

/** Interac Flash parameters. */
public class Clss_FlashPARAM {
    public byte ucTTT;
    public byte[] aucTTI = new byte[4];
    public byte ucMTI;
    public byte[] aucTOS = new byte[2];
    public long ulRdClssFlm;
}
