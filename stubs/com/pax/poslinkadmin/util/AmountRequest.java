// Stand-in for the PAX POSLink amount request: the vendor SDK is not served; amounts as the app writes them.
package com.pax.poslinkadmin.util;

public class AmountRequest {
    private String transactionAmount;
    private String tipAmount;

    public String getTransactionAmount() { return transactionAmount; }

    public void setTransactionAmount(String transactionAmount) { this.transactionAmount = transactionAmount; }

    public String getTipAmount() { return tipAmount; }

    public void setTipAmount(String tipAmount) { this.tipAmount = tipAmount; }
}
