/*
 * Creates the PaymentApi service interface from ApiClients' pay Retrofit instance on every
 * call.
 */
package app.remote;

import app.di4.ApiClients;
import app.payapi.PaymentApi;

public final class RemoteApiProvider {

    public final PaymentApi provideApi() {
        return ApiClients.INSTANCE.getGhlPayRetrofit().create(PaymentApi.class);
    }
}
