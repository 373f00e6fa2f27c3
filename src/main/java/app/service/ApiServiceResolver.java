/*
 * Gets the ApiService from a provider, passes it through ServiceLookup.checkNotNull and casts the
 * result back to ApiService.
 */
package app.service;

import ng.ServiceLookup;
import ng.ServiceProvider;

import w7.ApiService;

public abstract class ApiServiceResolver implements ServiceProvider {

    public static ApiService resolveApiService(ApiServiceProvider provider) {
        return (ApiService) ServiceLookup.checkNotNull(provider.getApiService());
    }
}
