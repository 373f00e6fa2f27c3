/*
 * On every call, obtains a UserApi from the pay Retrofit client held by ApiClients;
 * nothing is cached here.
 */
package app.service;

import app.di4.ApiClients;

import app.network.user.UserApi;

public final class ApiServiceProvider {


    public final UserApi getApiService() {
        return
                ApiClients.INSTANCE.getGhlPayRetrofit()
                        .create(UserApi.class);
    }
}
