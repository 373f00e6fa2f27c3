/*
 * Produces an Retrofit from a UrlProvider and an OkHttpClient, both pulled from providers on each
 * get(). Building is delegated to ConfigurationsModuleProviders.INSTANCE.providePortalRetrofit.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.UrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ConfigurationsModuleProviders_ProvidePortalRetrofitFactory implements Factory<Retrofit> {
  private final Provider<UrlProvider> urlProvider;

  /**
   * This provider can be another factory, such as the OkHttpClient factory, so resolving it may
   * cascade further provider calls.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private ConfigurationsModuleProviders_ProvidePortalRetrofitFactory(
      Provider<UrlProvider> urlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.urlProvider = urlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The URL provider is resolved before the client, and no result is kept between calls.
    return providePortalRetrofit(urlProvider.get(), okHttpClientProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvidePortalRetrofitFactory create(
      Provider<UrlProvider> urlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ConfigurationsModuleProviders_ProvidePortalRetrofitFactory(urlProvider, okHttpClientProvider);
  }

  public static Retrofit providePortalRetrofit(UrlProvider urlProvider,
      OkHttpClient okHttpClient) {
    // Callers that already hold both dependencies can use this static method directly and skip the
    // provider lookups.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.providePortalRetrofit(urlProvider, okHttpClient));
  }
}
