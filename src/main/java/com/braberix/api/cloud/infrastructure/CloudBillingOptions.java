/*
 * Holds a billing zip code and address and converts them into a Billing value.
 */
package com.braberix.api.cloud.infrastructure;

import com.braberix.api.shared.options.Billing;

public class CloudBillingOptions {
    public String zipCode;

    public String address;

    public Billing toBilling() {
        return new Billing(zipCode, address);
    }
}
