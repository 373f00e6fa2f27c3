// Stand-in for the PAX POSLink trace request: the vendor SDK is not served; the references that tie a request to earlier ones.
package com.pax.poslinksemiintegration.util;

public class TraceRequest {
    private String ecrReferenceNumber;
    private String originalEcrReferenceNumber;
    private String globalUid;

    public String getEcrReferenceNumber() { return ecrReferenceNumber; }

    public void setEcrReferenceNumber(String ecrReferenceNumber) { this.ecrReferenceNumber = ecrReferenceNumber; }

    public String getOriginalEcrReferenceNumber() { return originalEcrReferenceNumber; }

    public void setOriginalEcrReferenceNumber(String originalEcrReferenceNumber) { this.originalEcrReferenceNumber = originalEcrReferenceNumber; }

    public String getGlobalUid() { return globalUid; }

    public void setGlobalUid(String globalUid) { this.globalUid = globalUid; }
}
