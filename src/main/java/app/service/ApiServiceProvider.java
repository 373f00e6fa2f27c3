/*
 * On every call, obtains an ApiService from the secondary Retrofit client held by ApiClient2;
 * nothing is cached here.
 */
package app.service;

import com.fensaren.project_common.net.ApiClient2;

import w7.ApiService;

public final class ApiServiceProvider {


    public final ApiService getApiService() {
        return
                ApiClient2.INSTANCE.getSecondaryRetrofit()
                        .b(ApiService.class);
    }
}
