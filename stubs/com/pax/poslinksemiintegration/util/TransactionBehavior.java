// Stand-in for the PAX POSLink transaction behaviour: the vendor SDK is not served; "1" in forceDuplicate lets a repeated request through.
package com.pax.poslinksemiintegration.util;

public class TransactionBehavior {
    private String forceDuplicate;

    public String getForceDuplicate() { return forceDuplicate; }

    public void setForceDuplicate(String forceDuplicate) { this.forceDuplicate = forceDuplicate; }
}
