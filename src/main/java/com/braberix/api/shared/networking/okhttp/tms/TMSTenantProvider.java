/*
 * The tenant the device belongs to in the TMS: merchant and partner ids.
 */
package com.braberix.api.shared.networking.okhttp.tms;

public interface TMSTenantProvider {
    String getMerchantIdAlpha();

    String getPartnerIdAlpha();
}
