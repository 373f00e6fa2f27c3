/*
 * Holds the library version string that HapiManager.getSdkVersion returns.
 */
package com.braberix.api;

class Config {

    /**
     * The current version of the HAPI SDK library.
     */
    static final String SDK_VERSION = "7.1014.0";

}
