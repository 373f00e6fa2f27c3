// Stand-in for the PAX POSLink host response: the vendor SDK is not served; the host's reference and approval code.
package com.pax.poslinksemiintegration.util;

public class HostResponse {
    private String hostReferenceNumber;
    private String authorizationCode;

    public String hostReferenceNumber() { return hostReferenceNumber; }

    public String authorizationCode() { return authorizationCode; }
}
