// Stand-in for the PAX POSLink host gateway group: the vendor SDK is not served; the host's id of an earlier transaction.
package com.pax.poslinksemiintegration.util;

public class HostGateway {
    private String globalUid;

    public String getGlobalUid() { return globalUid; }

    public void setGlobalUid(String globalUid) { this.globalUid = globalUid; }
}
