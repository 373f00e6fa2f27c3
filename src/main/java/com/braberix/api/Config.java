/*
 * Holds the library version string that HapiManager.getSdkVersion returns, and whether receipts
 * are delivered as URLs (set from Settings when the SDK is configured).
 */
package com.braberix.api;

public class Config {

    /**
     * The current version of the HAPI SDK library.
     */
    static final String SDK_VERSION = "7.1014.0";

    /**
     * When true, receipts are uploaded and the transaction result carries their URLs.
     */
    public static volatile boolean RECEIPTS_AS_URLS = false;

}
