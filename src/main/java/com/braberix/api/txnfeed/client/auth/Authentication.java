package com.braberix.api.txnfeed.client.auth;

import com.braberix.api.txnfeed.client.Pair;

import java.util.List;
import java.util.Map;

/**
 * Adds a credential to the query, headers or cookies of a transaction feed request.
 */
public interface Authentication {
    void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams);
}
