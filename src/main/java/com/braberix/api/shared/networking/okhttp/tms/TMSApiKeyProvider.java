/*
 * The cloud API key that TMS requests are sent with.
 */
package com.braberix.api.shared.networking.okhttp.tms;

public interface TMSApiKeyProvider {
    String getApiKey();
}
