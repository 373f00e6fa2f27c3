/*
 * Client for the /auth endpoint. authenticateCall builds a form-encoded POST carrying channel_name
 * and socket_id as form fields and an optional timestamp header. The sync, with-info and async
 * methods run that POST and decode an Authentication. The validate step requires both channelName
 * and socketId, while timestamp may be null and is then left out. The request names two auth
 * schemes, ApiKeyAuth and CRKeyAuth, for the ApiClient to apply.
 */
package com.braberix.api.cloud.api;

import com.google.gson.reflect.TypeToken;
import com.braberix.api.cloud.client.ApiCallback;
import com.braberix.api.cloud.client.ApiClient;
import com.braberix.api.cloud.client.ApiException;
import com.braberix.api.cloud.client.ApiResponse;
import com.braberix.api.cloud.client.Configuration;
import com.braberix.api.cloud.client.Pair;
import com.braberix.api.cloud.model.Authentication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AuthenticationApi {
    /**
     * Every Call here is built and executed through this client, fixed at construction or swapped
     * by setApiClient.
     */
    private ApiClient localVarApiClient;

    public AuthenticationApi() {
        this(Configuration.getDefaultApiClient());
    }

    /**
     * Checks channelName before socketId, so when both are null the error mentions channelName.
     */
    private Call authenticateValidateBeforeCall(String channelName, String socketId, String timestamp, ApiCallback apiCallback) throws ApiException {
        if (channelName == null) {
            throw new ApiException("Missing the required parameter 'channelName' when calling authenticate(Async)");
        } else if (socketId == null) {
            throw new ApiException("Missing the required parameter 'socketId' when calling authenticate(Async)");
        } else {
            return authenticateCall(channelName, socketId, timestamp, apiCallback);
        }
    }

    public Authentication authenticate(String channelName, String socketId, String timestamp) throws ApiException {
        // Returns only the decoded body; authenticateWithHttpInfo keeps status and headers when
        // they are needed.
        return authenticateWithHttpInfo(channelName, socketId, timestamp).getData();
    }

    public Call authenticateAsync(String channelName, String socketId, String timestamp, ApiCallback<Authentication> apiCallback) throws ApiException {
        Call call = authenticateValidateBeforeCall(channelName, socketId, timestamp, apiCallback);
        Type type = new TypeToken<Authentication>() {}.getType();
        // Returns the Call right after queuing, so the caller holds a handle, for instance to
        // cancel it, while the callback is still pending.
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    /**
     * Public and callable without the validate step, which is why each value is null-checked again
     * here: a missing field is just omitted from the form rather than rejected.
     */
    public Call authenticateCall(String channelName, String socketId, String timestamp, ApiCallback apiCallback) throws ApiException {
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        Map<String, Object> formParams = new HashMap<>();
        if (channelName != null) {
            formParams.put("channel_name", channelName);
        }
        if (socketId != null) {
            formParams.put("socket_id", socketId);
        }
        if (timestamp != null) {
            // timestamp travels as a header, not a form field, and is converted through
            // parameterToString.
            headerParams.put("timestamp", this.localVarApiClient.parameterToString(timestamp));
        }
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        // Form encoding matches the formParams map; the body argument to buildCall is null and the
        // payload lives in the form fields.
        strArr = new String[]{"application/x-www-form-urlencoded"};
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        String[] authNames = new String[]{"ApiKeyAuth", "CRKeyAuth"};
        return this.localVarApiClient.buildCall("/auth", "POST", queryParams, collectionQueryParams, null, headerParams, cookieParams, formParams, authNames, apiCallback);
    }

    public ApiResponse<Authentication> authenticateWithHttpInfo(String channelName, String socketId, String timestamp) throws ApiException {
        Call call = authenticateValidateBeforeCall(channelName, socketId, timestamp, null);
        Type type = new TypeToken<Authentication>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    public ApiClient getApiClient() {
        return this.localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public AuthenticationApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }
}
