/*
 * Resolves PaymentApi by asking the provider for a new instance and passing it to
 * ServiceLookup.get.
 */
package app.remote;

import inject.ServiceLookup;
import inject.ServiceProvider;

import app.payapi.PaymentApi;

public abstract class RemoteApiHelper implements ServiceProvider {

    public static PaymentApi resolveApi(RemoteApiProvider provider) {
        return ServiceLookup.get(provider.provideApi());
    }
}
