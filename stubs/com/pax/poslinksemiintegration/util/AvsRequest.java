// Stand-in for the PAX POSLink address verification request: the vendor SDK is not served; zip code and address.
package com.pax.poslinksemiintegration.util;

public class AvsRequest {
    private String zipCode;
    private String address;

    public String getZipCode() { return zipCode; }

    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }
}
