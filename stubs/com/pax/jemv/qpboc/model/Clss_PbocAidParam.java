// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.qpboc.model;

/** QuickPass (PBOC) contactless application parameters. */
public class Clss_PbocAidParam {
    public long ulTermFLmt;
}
