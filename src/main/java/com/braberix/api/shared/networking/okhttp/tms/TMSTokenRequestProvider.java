/*
 * The request body of the first TMS token request of the device.
 */
package com.braberix.api.shared.networking.okhttp.tms;

import com.braberix.api.shared.networking.tms.TmsTokenRequest;

public interface TMSTokenRequestProvider {
    TmsTokenRequest getTokenRequest();
}
