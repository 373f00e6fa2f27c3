/*
 * Supplies an OkHttpClient by drawing a TMSAuthenticatorInterceptor and a TMSAuthenticator from
 * their providers on each get() and handing both to ConfigurationsModuleProviders.INSTANCE. The
 * static provideOkHttpClient does the same work for a caller that already holds both objects. The
 * constructor is private, so create is the only way to build a factory.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.TMSAuthenticatorInterceptor;
import com.braberix.api.shared.networking.okhttp.tms.TMSAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class ConfigurationsModuleProviders_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<TMSAuthenticatorInterceptor> interceptorProvider;

  private final Provider<TMSAuthenticator> authenticatorProvider;

  private ConfigurationsModuleProviders_ProvideOkHttpClientFactory(
      Provider<TMSAuthenticatorInterceptor> interceptorProvider,
      Provider<TMSAuthenticator> authenticatorProvider) {
    this.interceptorProvider = interceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the interceptor provider is always queried before
    // the authenticator provider. Nothing is cached, so every call builds through the module
    // again.
    return provideOkHttpClient(interceptorProvider.get(), authenticatorProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideOkHttpClientFactory create(
      Provider<TMSAuthenticatorInterceptor> interceptorProvider,
      Provider<TMSAuthenticator> authenticatorProvider) {
    return new ConfigurationsModuleProviders_ProvideOkHttpClientFactory(interceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(TMSAuthenticatorInterceptor interceptor,
      TMSAuthenticator authenticator) {
    // The module's client is passed through Preconditions.checkNotNullFromProvides, and whatever that returns is what callers get.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideOkHttpClient(interceptor, authenticator));
  }
}
