// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Application cryptogram type a kernel decided. */
public class ACType {
    public int type;
}
