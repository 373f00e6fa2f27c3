// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.amex.model;

/** Mode an ExpressPay transaction runs in. */
public class TransactionMode {
    public int mode;
}
