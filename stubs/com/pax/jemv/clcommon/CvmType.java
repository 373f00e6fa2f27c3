// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Cardholder verification method a kernel decided. */
public class CvmType {
    public byte type;
}
