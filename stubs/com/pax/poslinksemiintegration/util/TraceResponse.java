// Stand-in for the PAX POSLink trace response: the vendor SDK is not served; the references the app stores.
package com.pax.poslinksemiintegration.util;

public class TraceResponse {
    private String globalUid;
    private String sn;
    private String timeStamp;
    private String ecrReferenceNumber;

    public String globalUid() { return globalUid; }

    public String sn() { return sn; }

    public String timeStamp() { return timeStamp; }

    public String ecrReferenceNumber() { return ecrReferenceNumber; }
}
