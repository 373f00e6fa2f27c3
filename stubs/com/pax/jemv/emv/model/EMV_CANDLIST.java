// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** A candidate application found on the card. */
public class EMV_CANDLIST {
    public byte[] aucAppPreName = new byte[17];
    public byte[] aucAppLabel = new byte[17];
    public byte[] aucIssDiscrData = new byte[244];
    public byte[] aucAID = new byte[17];
    public byte ucAidLen;
    public byte ucPriority;
    public byte[] aucAppName = new byte[33];
}
