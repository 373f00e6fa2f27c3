// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Holder for the bytes a kernel call hands back. */
public class ByteArray {
    public byte[] data = new byte[1024];
    public int length;
}
