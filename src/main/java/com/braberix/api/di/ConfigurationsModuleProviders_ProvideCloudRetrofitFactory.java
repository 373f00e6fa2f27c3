/*
 * Builds a Retrofit for cloud calls from a UrlProvider and an OkHttpClient by delegating to
 * ConfigurationsModuleProviders.INSTANCE.provideCloudRetrofit(). create() stores both providers,
 * and get() resolves them each time and calls the static helper. Each call therefore builds
 * through the module method again.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.UrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ConfigurationsModuleProviders_ProvideCloudRetrofitFactory implements Factory<Retrofit> {
  private final Provider<UrlProvider> urlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private ConfigurationsModuleProviders_ProvideCloudRetrofitFactory(
      Provider<UrlProvider> urlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.urlProvider = urlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The URL provider is resolved before the HTTP client, and both are passed straight through to
    // the module method.
    return provideCloudRetrofit(urlProvider.get(), okHttpClientProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideCloudRetrofitFactory create(
      Provider<UrlProvider> urlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ConfigurationsModuleProviders_ProvideCloudRetrofitFactory(urlProvider, okHttpClientProvider);
  }

  public static Retrofit provideCloudRetrofit(UrlProvider urlProvider, OkHttpClient okHttpClient) {
    // A null Retrofit raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideCloudRetrofit(urlProvider, okHttpClient));
  }
}
