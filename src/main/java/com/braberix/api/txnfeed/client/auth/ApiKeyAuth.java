/*
 * An API key sent in a header, query parameter or cookie named paramName. Nothing is sent while the
 * key is null.
 */
package com.braberix.api.txnfeed.client.auth;

import com.braberix.api.txnfeed.client.Pair;

import java.util.List;
import java.util.Map;

/**
 * ApiClient creates one instance, for the CRKeyAuth header, and calls applyToParams on every post,
 * so a key set later applies to each following request.
 */
public class ApiKeyAuth implements Authentication {
    private final String location;
    private final String paramName;
    private String apiKey;

    public ApiKeyAuth(String location, String paramName) {
        this.location = location;
        this.paramName = paramName;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams) {
        // Returning early leaves all three collections untouched, so requests go out without the
        // credential until a non-null key is set.
        if (apiKey == null) {
            return;
        }
        // equals is called on the literal, so a null location, or any other string, adds nothing.
        if ("query".equals(location)) {
            queryParams.add(new Pair(paramName, apiKey));
        } else if ("header".equals(location)) {
            headerParams.put(paramName, apiKey);
        } else if ("cookie".equals(location)) {
            cookieParams.put(paramName, apiKey);
        }
    }
}
