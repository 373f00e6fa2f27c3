// Stand-in for the PAX POSLink account request: the vendor SDK is not served; card data as the app writes it.
package com.pax.poslinksemiintegration.util;

public class AccountRequest {
    private String account;
    private String cardExpireDate;
    private String cvvCode;

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getCardExpireDate() { return cardExpireDate; }

    public void setCardExpireDate(String cardExpireDate) { this.cardExpireDate = cardExpireDate; }

    public String getCvvCode() { return cvvCode; }

    public void setCvvCode(String cvvCode) { this.cvvCode = cvvCode; }
}
