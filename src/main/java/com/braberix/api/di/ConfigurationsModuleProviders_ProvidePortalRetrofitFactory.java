/*
 * Produces an a0_2 from a UrlProvider and an OkHttpClient, both pulled from providers on each
 * get(). Building is delegated to ConfigurationsModuleProviders.INSTANCE.providePortalRetrofit.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.UrlProvider;

import ng.c;
import ng.f_2;
import ng.g;

import okhttp3.OkHttpClient;

import so.a0_2;

public final class ConfigurationsModuleProviders_ProvidePortalRetrofitFactory implements c<a0_2> {
  private final g<UrlProvider> urlProvider;

  /**
   * This provider can be another factory, such as the OkHttpClient factory, so resolving it may
   * cascade further provider calls.
   */
  private final g<OkHttpClient> okHttpClientProvider;

  private ConfigurationsModuleProviders_ProvidePortalRetrofitFactory(
      g<UrlProvider> urlProvider, g<OkHttpClient> okHttpClientProvider) {
    this.urlProvider = urlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public a0_2 get() {
    // The URL provider is resolved before the client, and no result is kept between calls.
    return providePortalRetrofit(urlProvider.get(), okHttpClientProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvidePortalRetrofitFactory create(
      g<UrlProvider> urlProvider, g<OkHttpClient> okHttpClientProvider) {
    return new ConfigurationsModuleProviders_ProvidePortalRetrofitFactory(urlProvider, okHttpClientProvider);
  }

  public static a0_2 providePortalRetrofit(UrlProvider urlProvider,
      OkHttpClient okHttpClient) {
    // Callers that already hold both dependencies can use this static method directly and skip the
    // provider lookups.
    return f_2.d(ConfigurationsModuleProviders.INSTANCE.providePortalRetrofit(urlProvider, okHttpClient));
  }
}
