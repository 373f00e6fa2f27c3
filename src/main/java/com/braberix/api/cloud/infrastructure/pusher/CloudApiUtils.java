/*
 * Builds the OkHttp POST request and client used to deliver a stored transaction result to a REST
 * callback URL.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.shared.Util;
import com.braberix.api.shared.cloud.CloudUtils;
import com.braberix.api.shared.networking.HostDefaults;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CloudApiUtils {


    /**
     * Sends content as a JSON body. When callbackUrl contains the fixed cloud host prefix, the
     * token becomes an extra path segment (callback X, token t gives X/t), and the request is
     * signed with a timestamp plus a CrKeyCloud value built from serial, that timestamp, type and
     * sharedSecret. Any other URL is used unchanged, with the token carried in both the AUTH-TOKEN
     * and AUTH_TOKEN headers.
     */
    public static Request buildRequest(String callbackUrl, String token, String content, String serial, String type, String sharedSecret) {
        RequestBody body = RequestBody.create(content, MediaType.parse("application/json; charset=utf-8"));
        Request request;
        if (callbackUrl.contains("https://cloud.payments.example")) {
            String _timestamp = Util.getFormattedNowDate();
            String cr_key_cloud = CloudUtils.generateCRKeyCloud(serial, _timestamp, type, sharedSecret);
            request = new Request.Builder()
                    .addHeader("CrKeyCloud", cr_key_cloud)
                    .addHeader("timestamp", _timestamp)
                    .url(callbackUrl + "/" + token)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .addHeader("AUTH-TOKEN", token)
                    .addHeader("AUTH_TOKEN", token)
                    .url(callbackUrl)
                    .post(body)
                    .build();
        }
        return request;
    }

    /**
     * Returns a new client on every call, with write, read, connect and whole-call timeouts taken
     * in seconds from HostDefaults.
     */
    public static OkHttpClient getHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT, TimeUnit.SECONDS);
        return httpClient.build();
    }
}
