// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Whether dynamic data authentication is needed. */
public class DDAFlag {
    public byte flag;
}
