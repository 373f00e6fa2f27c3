/*
 * Client for the cloud-mode endpoints, which read and set cloud mode either per device or per
 * merchant. Each operation follows the same chain. A private validate method rejects null required
 * arguments with ApiException. A public method ending in Call assembles the okhttp Call through
 * the shared ApiClient. Three runners execute it: the plain one returns the decoded body, the
 * WithHttpInfo one the full ApiResponse, and the Async one queues it with a callback and returns
 * the Call. Device operations use /devices/cloud-mode with ApiKeyAuth and CRKeyAuth. Merchant
 * operations put the id into the path and name ApiKeyAuth only.
 */
package com.braberix.api.cloud.api;

import com.google.gson.reflect.TypeToken;
import com.braberix.api.cloud.client.ApiCallback;
import com.braberix.api.cloud.client.ApiClient;
import com.braberix.api.cloud.client.ApiException;
import com.braberix.api.cloud.client.ApiResponse;
import com.braberix.api.cloud.client.Configuration;
import com.braberix.api.cloud.client.Pair;
import com.braberix.api.cloud.model.CloudState;
import com.braberix.api.cloud.model.DeviceCloudState;
import com.braberix.api.cloud.model.DeviceID;
import com.braberix.api.cloud.model.MerchantCloudState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CloudModeApi {
    /**
     * Used by every build and execute step; the no-argument constructor fills it from
     * Configuration.getDefaultApiClient(), and setApiClient can replace it later.
     */
    private ApiClient localVarApiClient;

    public CloudModeApi() {
        this(Configuration.getDefaultApiClient());
    }

    /**
     * Only a null DeviceID is rejected; its contents are not inspected here.
     */
    private Call getDeviceCloudModeValidateBeforeCall(DeviceID deviceID, ApiCallback apiCallback) throws ApiException {
        if (deviceID == null) {
            throw new ApiException("Missing the required parameter 'deviceID' when calling getDeviceCloudMode(Async)");
        }
        return getDeviceCloudModeCall(deviceID, apiCallback);
    }

    /**
     * A null merchant id must be stopped here because getMerchantCloudModeCall calls toString on
     * it to build the path and would otherwise throw NullPointerException.
     */
    private Call getMerchantCloudModeValidateBeforeCall(String merchantIdAlpha, ApiCallback apiCallback) throws ApiException {
        if (merchantIdAlpha == null) {
            throw new ApiException("Missing the required parameter 'merchantIdAlpha' when calling getMerchantCloudMode(Async)");
        }
        return getMerchantCloudModeCall(merchantIdAlpha, apiCallback);
    }

    /**
     * Rejects only a null state object; the state's contents are sent as given.
     */
    private Call setDeviceCloudModeValidateBeforeCall(DeviceCloudState deviceCloudState, ApiCallback apiCallback) throws ApiException {
        if (deviceCloudState == null) {
            throw new ApiException("Missing the required parameter 'deviceCloudState' when calling setDeviceCloudMode(Async)");
        }
        return setDeviceCloudModeCall(deviceCloudState, apiCallback);
    }

    /**
     * merchantIdAlpha is checked first, so when both arguments are null the error names it;
     * setMerchantCloudModeCall dereferences the id for the path, so this check keeps a
     * NullPointerException out of that step.
     */
    private Call setMerchantCloudModeValidateBeforeCall(String merchantIdAlpha, CloudState cloudState, ApiCallback apiCallback) throws ApiException {
        if (merchantIdAlpha == null) {
            throw new ApiException("Missing the required parameter 'merchantIdAlpha' when calling setMerchantCloudMode(Async)");
        } else if (cloudState == null) {
            throw new ApiException("Missing the required parameter 'cloudState' when calling setMerchantCloudMode(Async)");
        } else {
            return setMerchantCloudModeCall(merchantIdAlpha, cloudState, apiCallback);
        }
    }

    public ApiClient getApiClient() {
        return this.localVarApiClient;
    }

    public DeviceCloudState getDeviceCloudMode(DeviceID deviceID) throws ApiException {
        // Unwraps getData from the full response; status and headers are dropped.
        return getDeviceCloudModeWithHttpInfo(deviceID).getData();
    }

    public Call getDeviceCloudModeAsync(DeviceID deviceID, ApiCallback<DeviceCloudState> apiCallback) throws ApiException {
        Call call = getDeviceCloudModeValidateBeforeCall(deviceID, apiCallback);
        // The TypeToken subclass captures DeviceCloudState as a runtime Type that the client
        // decodes the response into before calling back.
        Type type = new TypeToken<DeviceCloudState>() {}.getType();
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    /**
     * Builds, without running, a GET whose body argument is the DeviceID, sent with a JSON
     * Content-Type.
     */
    public Call getDeviceCloudModeCall(DeviceID deviceID, ApiCallback apiCallback) throws ApiException {
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        HashMap<String, Object> formParams = new HashMap<>();
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        // Accept is added only when the client returns a non-null choice, while Content-Type is
        // put unconditionally.
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        strArr = new String[]{"application/json"};
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        // Device endpoints name both ApiKeyAuth and CRKeyAuth; the merchant endpoints below name
        // ApiKeyAuth alone.
        String[] authNames = new String[]{"ApiKeyAuth", "CRKeyAuth"};
        return this.localVarApiClient.buildCall("/devices/cloud-mode", "GET", queryParams, collectionQueryParams, deviceID, headerParams, cookieParams, formParams, authNames, apiCallback);
    }

    public ApiResponse<DeviceCloudState> getDeviceCloudModeWithHttpInfo(DeviceID deviceID) throws ApiException {
        // No callback: the Call runs on the current thread and execute returns or throws directly.
        Call call = getDeviceCloudModeValidateBeforeCall(deviceID, null);
        Type type = new TypeToken<DeviceCloudState>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    public MerchantCloudState getMerchantCloudMode(String merchantIdAlpha) throws ApiException {
        return getMerchantCloudModeWithHttpInfo(merchantIdAlpha).getData();
    }

    public Call getMerchantCloudModeAsync(String merchantIdAlpha, ApiCallback<MerchantCloudState> apiCallback) throws ApiException {
        Call call = getMerchantCloudModeValidateBeforeCall(merchantIdAlpha, apiCallback);
        Type type = new TypeToken<MerchantCloudState>() {}.getType();
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    public Call getMerchantCloudModeCall(String merchantIdAlpha, ApiCallback apiCallback) throws ApiException {
        // The braces are escaped in the pattern because replaceAll takes a regex, and the id
        // passes through escapeString before substitution; with an id whose escaped form is abc,
        // the path becomes /merchants/abc/cloud-mode.
        String localVarPath = "/merchants/{merchant_id_alpha}/cloud-mode".replaceAll("\\{merchant_id_alpha\\}", this.localVarApiClient.escapeString(merchantIdAlpha.toString()));
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        HashMap<String, Object> formParams = new HashMap<>();
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        // An empty content-type list is passed since this GET sends no body; the header is still
        // put with whatever selectHeaderContentType returns for an empty list.
        strArr = new String[0];
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        strArr = new String[]{"ApiKeyAuth"};
        // Body argument is null; the merchant id travels only in the path.
        return this.localVarApiClient.buildCall(localVarPath, "GET", queryParams, collectionQueryParams, null, headerParams, cookieParams, formParams, strArr, apiCallback);
    }

    public ApiResponse<MerchantCloudState> getMerchantCloudModeWithHttpInfo(String merchantIdAlpha) throws ApiException {
        Call call = getMerchantCloudModeValidateBeforeCall(merchantIdAlpha, null);
        Type type = new TypeToken<MerchantCloudState>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public DeviceCloudState setDeviceCloudMode(DeviceCloudState deviceCloudState) throws ApiException {
        // Returns the DeviceCloudState decoded from the response, not the argument passed in.
        return setDeviceCloudModeWithHttpInfo(deviceCloudState).getData();
    }

    public Call setDeviceCloudModeAsync(DeviceCloudState deviceCloudState, ApiCallback<DeviceCloudState> apiCallback) throws ApiException {
        Call call = setDeviceCloudModeValidateBeforeCall(deviceCloudState, apiCallback);
        Type type = new TypeToken<DeviceCloudState>() {}.getType();
        // The Call is returned after queuing so the caller keeps a handle, for instance to cancel
        // it.
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    /**
     * Same request shape as getDeviceCloudModeCall but POST, with the DeviceCloudState as the JSON
     * body.
     */
    public Call setDeviceCloudModeCall(DeviceCloudState deviceCloudState, ApiCallback apiCallback) throws ApiException {
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        HashMap<String, Object> formParams = new HashMap<>();
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        strArr = new String[]{"application/json"};
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        String[] authNames = new String[]{"ApiKeyAuth", "CRKeyAuth"};
        return this.localVarApiClient.buildCall("/devices/cloud-mode", "POST", queryParams, collectionQueryParams, deviceCloudState, headerParams, cookieParams, formParams, authNames, apiCallback);
    }

    public ApiResponse<DeviceCloudState> setDeviceCloudModeWithHttpInfo(DeviceCloudState deviceCloudState) throws ApiException {
        Call call = setDeviceCloudModeValidateBeforeCall(deviceCloudState, null);
        Type type = new TypeToken<DeviceCloudState>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    public MerchantCloudState setMerchantCloudMode(String merchantIdAlpha, CloudState cloudState) throws ApiException {
        // The merchant id selects the path and cloudState forms the body; the reply is read as
        // MerchantCloudState, a different type from what is sent.
        return setMerchantCloudModeWithHttpInfo(merchantIdAlpha, cloudState).getData();
    }

    public Call setMerchantCloudModeAsync(String merchantIdAlpha, CloudState cloudState, ApiCallback<MerchantCloudState> apiCallback) throws ApiException {
        Call call = setMerchantCloudModeValidateBeforeCall(merchantIdAlpha, cloudState, apiCallback);
        Type type = new TypeToken<MerchantCloudState>() {}.getType();
        this.localVarApiClient.executeAsync(call, type, apiCallback);
        return call;
    }

    public Call setMerchantCloudModeCall(String merchantIdAlpha, CloudState cloudState, ApiCallback apiCallback) throws ApiException {
        // Same path building as getMerchantCloudModeCall; a null merchantIdAlpha throws
        // NullPointerException here, since this public method skips the validate step.
        String localVarPath = "/merchants/{merchant_id_alpha}/cloud-mode".replaceAll("\\{merchant_id_alpha\\}", this.localVarApiClient.escapeString(merchantIdAlpha.toString()));
        ArrayList<Pair> queryParams = new ArrayList<>();
        ArrayList<Pair> collectionQueryParams = new ArrayList<>();
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> cookieParams = new HashMap<>();
        HashMap<String, Object> formParams = new HashMap<>();
        String[] strArr = new String[]{"application/json"};
        String selectHeaderAccept = this.localVarApiClient.selectHeaderAccept(strArr);
        if (selectHeaderAccept != null) {
            headerParams.put("Accept", selectHeaderAccept);
        }
        strArr = new String[]{"application/json"};
        headerParams.put("Content-Type", this.localVarApiClient.selectHeaderContentType(strArr));
        strArr = new String[]{"ApiKeyAuth"};
        // Only ApiKeyAuth is named, and the CloudState object is the body sent with the JSON
        // Content-Type.
        return this.localVarApiClient.buildCall(localVarPath, "POST", queryParams, collectionQueryParams, cloudState, headerParams, cookieParams, formParams, strArr, apiCallback);
    }

    public ApiResponse<MerchantCloudState> setMerchantCloudModeWithHttpInfo(String merchantIdAlpha, CloudState cloudState) throws ApiException {
        // Validation runs before any path building, so a null id or state surfaces as ApiException
        // rather than NullPointerException.
        Call call = setMerchantCloudModeValidateBeforeCall(merchantIdAlpha, cloudState, null);
        Type type = new TypeToken<MerchantCloudState>() {}.getType();
        return this.localVarApiClient.execute(call, type);
    }

    /**
     * Lets callers supply a configured ApiClient instead of the default one.
     */
    public CloudModeApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }
}
