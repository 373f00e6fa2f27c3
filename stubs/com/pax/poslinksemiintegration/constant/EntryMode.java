// Stand-in for the PAX POSLink card entry mode: the vendor SDK is not served; no values are known to it.
package com.pax.poslinksemiintegration.constant;

public enum EntryMode {
}
