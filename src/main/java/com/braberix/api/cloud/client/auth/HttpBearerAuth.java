/*
 * Adds an Authorization header with a bearer token to outgoing request parameters, using the
 * scheme fixed at construction and a token that the setter can set or replace at any time.
 */
package com.braberix.api.cloud.client.auth;

import com.braberix.api.cloud.client.Pair;

import java.util.List;
import java.util.Map;

public class HttpBearerAuth implements Authentication {
    
    private final String scheme;
    private String bearerToken;

    public HttpBearerAuth(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Only the scheme "bearer", in any letter case, becomes "Bearer"; any other scheme, such as
     * "Basic", is returned untouched.
     */
    private static String upperCaseBearer(String scheme) {
        return ("bearer".equalsIgnoreCase(scheme)) ? "Bearer" : scheme;
    }

    @Override
    public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams) {
        // When no token is set, nothing is added and the header map is left as it was.
        if (bearerToken == null) {
            return;
        }

        // A null scheme sends the bare token. Otherwise scheme "bearer" and token "abc" give
        // "Bearer abc". Map.put replaces any Authorization entry already in the map.
        headerParams.put("Authorization", (scheme != null ? upperCaseBearer(scheme) + " " : "") + bearerToken);
    }

    public String getBearerToken() {
        return bearerToken;
    }
    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }
}
