// Stand-in for the PAX POSLink amount response: the vendor SDK is not served; the approved and tip amounts as text.
package com.pax.poslinksemiintegration.util;

public class AmountResponse {
    private String approvedAmount;
    private String tipAmount;

    public String approvedAmount() { return approvedAmount; }

    public String tipAmount() { return tipAmount; }
}
