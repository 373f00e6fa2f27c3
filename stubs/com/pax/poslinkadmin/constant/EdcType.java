// Stand-in for the PAX POSLink EDC (card tender) type: the vendor SDK is not served; no values are known to it.
package com.pax.poslinkadmin.constant;

public enum EdcType {
}
