/*
 * Creates the PaymentApi service interface from ApiClient2's secondary Retrofit instance on every
 * call.
 */
package app.remote;

import com.fensaren.project_common.net.ApiClient2;
import app.payapi.PaymentApi;

public final class RemoteApiProvider {

    public final PaymentApi provideApi() {
        return ApiClient2.INSTANCE.getSecondaryRetrofit().create(PaymentApi.class);
    }
}
