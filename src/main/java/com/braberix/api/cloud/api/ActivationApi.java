/*
 * Client for the activation endpoint: sends a BraberixKeyRequest as a JSON POST to /activate and
 * reads back a BraberixKey. activateCall only assembles the okhttp Call through the shared
 * ApiClient. The validate step rejects a null request first. activate, activateWithHttpInfo and
 * activateAsync then run that Call, either blocking or through a callback, and decode the body as
 * BraberixKey. Every request names the ApiKeyAuth scheme.
 */
package com.braberix.api.cloud.api;

import com.google.gson.reflect.TypeToken;
import com.braberix.api.cloud.client.ApiCallback;
import com.braberix.api.cloud.client.ApiClient;
import com.braberix.api.cloud.client.ApiException;
import com.braberix.api.cloud.client.ApiResponse;
import com.braberix.api.cloud.client.Configuration;
import com.braberix.api.cloud.client.Pair;
import com.braberix.api.cloud.model.BraberixKey;
import com.braberix.api.cloud.model.BraberixKeyRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ActivationApi {
    /**
     * All building and executing goes through this client; the no-argument constructor takes the
     * default from Configuration, and setApiClient can replace it.
     */
    private ApiClient localVarApiClient;

    public ActivationApi() {
        this(Configuration.getDefaultApiClient());
    }

    /**
     * Throws ApiException for a null request before any Call is built, so nothing is sent for it.
     */
    private Call activateValidateBeforeCall(BraberixKeyRequest braberixKeyRequest, ApiCallback apiCallback) throws ApiException {
        if (braberixKeyRequest == null) {
            throw new ApiException("Missing the required parameter 'braberixKeyRequest' when calling activate(Async)");
        }
        return activateCall(braberixKeyRequest, apiCallback);
    }

    public BraberixKey activate(BraberixKeyRequest braberixKeyRequest) throws ApiException {
        // Discards status code and headers, returning only the decoded body.
        return activateWithHttpInfo(braberixKeyRequest).getData();
    }

    public Call activateAsync(BraberixKeyRequest braberixKeyRequest, ApiCallback<BraberixKey> apiCallback) throws ApiException {
        Call call = activateValidateBeforeCall(braberixKeyRequest, apiCallback);
        // The anonymous TypeToken subclass captures BraberixKey as a runtime Type so the client
        // knows what to decode the JSON body into.
        Type type = new TypeToken<BraberixKey>() {}.getType();
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    /**
     * Builds the Call without running it; the parameter lists and maps stay empty apart from the
     * Accept and Content-Type headers, and the request object becomes the body.
     */
    public Call activateCall(BraberixKeyRequest braberixKeyRequest, ApiCallback apiCallback) throws ApiException {
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        HashMap<String, Object> formParams = new HashMap<>();
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        // Accept is added only when the client returns a non-null choice, while Content-Type below
        // is put unconditionally.
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        strArr = new String[]{"application/json"};
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        strArr = new String[]{"ApiKeyAuth"};
        return this.localVarApiClient.buildCall("/activate", "POST", queryParams, collectionQueryParams, braberixKeyRequest, headerParams, cookieParams, formParams, strArr, apiCallback);
    }

    public ApiResponse<BraberixKey> activateWithHttpInfo(BraberixKeyRequest braberixKeyRequest) throws ApiException {
        // Passes a null callback because the call runs synchronously on the current thread.
        Call call = activateValidateBeforeCall(braberixKeyRequest, null);
        Type type = new TypeToken<BraberixKey>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    public ApiClient getApiClient() {
        return this.localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public ActivationApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }
}
