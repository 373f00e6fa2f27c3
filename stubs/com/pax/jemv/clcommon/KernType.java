// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Kernel the entry point selected. */
public class KernType {
    public int kernType;
}
