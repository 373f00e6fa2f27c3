// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** Path (kernel flow) a contactless transaction took. */
public class TransactionPath {
    public int path;
}
