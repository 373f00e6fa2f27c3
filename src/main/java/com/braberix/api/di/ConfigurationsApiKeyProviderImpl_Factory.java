/*
 * Builds ConfigurationsApiKeyProviderImpl from BraberixCredentials and an Optional
 * TMSApiKeyProvider. create() stores both providers, and get() resolves them on each call and
 * passes them to newInstance(), giving a new instance each time.
 */
package com.braberix.api.di;

import com.braberix.api.BraberixCredentials;
import com.braberix.api.shared.networking.okhttp.tms.TMSApiKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Optional;

public final class ConfigurationsApiKeyProviderImpl_Factory implements Factory<ConfigurationsApiKeyProviderImpl> {
  private final Provider<BraberixCredentials> credentialsProvider;

  /**
   * Resolves to an Optional, so the constructor can receive an empty value here rather than a
   * TMSApiKeyProvider.
   */
  private final Provider<Optional<TMSApiKeyProvider>> fallbackProvider;

  private ConfigurationsApiKeyProviderImpl_Factory(
      Provider<BraberixCredentials> credentialsProvider,
      Provider<Optional<TMSApiKeyProvider>> fallbackProvider) {
    this.credentialsProvider = credentialsProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public ConfigurationsApiKeyProviderImpl get() {
    // The credentials are resolved before the fallback, in constructor order.
    return newInstance(credentialsProvider.get(), fallbackProvider.get());
  }

  public static ConfigurationsApiKeyProviderImpl_Factory create(
      Provider<BraberixCredentials> credentialsProvider,
      Provider<Optional<TMSApiKeyProvider>> fallbackProvider) {
    return new ConfigurationsApiKeyProviderImpl_Factory(credentialsProvider, fallbackProvider);
  }

  public static ConfigurationsApiKeyProviderImpl newInstance(BraberixCredentials credentials,
      Optional<TMSApiKeyProvider> fallback) {
    return new ConfigurationsApiKeyProviderImpl(credentials, fallback);
  }
}
