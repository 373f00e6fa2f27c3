// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** Label of an application on the card. */
public class AppLabelList {
    public byte[] aucAppLabel = new byte[17];
    public byte[] aucAID = new byte[17];
}
