/*
 * Builds TMSTokenRefresherImpl from five dependencies: an authentication webservice, an API key
 * provider, a token request provider, refresh-token storage and device information. create only
 * stores a provider for each. get resolves four of them at once and passes them to newInstance,
 * along with a lazy handle on the webservice. The webservice is the only dependency not built with
 * the refresher, so creating a refresher does not create the webservice.
 */
package com.braberix.api.shared.networking.okhttp.tms;

import dagger.Lazy;

import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepository;
import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TMSTokenRefresherImpl_Factory implements Factory<TMSTokenRefresherImpl> {
  private final Provider<TmsAuthenticationWebservice> webserviceProvider;

  private final Provider<TMSApiKeyProvider> apiKeyProvider;

  private final Provider<TMSTokenRequestProvider> tokenRequestProvider;

  private final Provider<TMSRefreshTokenStorageRepository> tokenStorageRepositoryProvider;

  private final Provider<DeviceISVInformation> deviceISVInformationProvider;

  private TMSTokenRefresherImpl_Factory(Provider<TmsAuthenticationWebservice> webserviceProvider,
      Provider<TMSApiKeyProvider> apiKeyProvider,
      Provider<TMSTokenRequestProvider> tokenRequestProvider,
      Provider<TMSRefreshTokenStorageRepository> tokenStorageRepositoryProvider,
      Provider<DeviceISVInformation> deviceISVInformationProvider) {
    this.webserviceProvider = webserviceProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.tokenRequestProvider = tokenRequestProvider;
    this.tokenStorageRepositoryProvider = tokenStorageRepositoryProvider;
    this.deviceISVInformationProvider = deviceISVInformationProvider;
  }

  public static TMSTokenRefresherImpl_Factory create(
      Provider<TmsAuthenticationWebservice> webserviceProvider,
      Provider<TMSApiKeyProvider> apiKeyProvider,
      Provider<TMSTokenRequestProvider> tokenRequestProvider,
      Provider<TMSRefreshTokenStorageRepository> tokenStorageRepositoryProvider,
      Provider<DeviceISVInformation> deviceISVInformationProvider) {
    return new TMSTokenRefresherImpl_Factory(webserviceProvider, apiKeyProvider,
        tokenRequestProvider, tokenStorageRepositoryProvider, deviceISVInformationProvider);
  }

  /**
   * Takes the webservice as a Lazy rather than a value, so callers of this direct path must supply
   * their own Lazy wrapper.
   */
  public static TMSTokenRefresherImpl newInstance(
      Lazy<TmsAuthenticationWebservice> webservice, TMSApiKeyProvider apiKeyProvider,
      TMSTokenRequestProvider tokenRequestProvider,
      TMSRefreshTokenStorageRepository tokenStorageRepository,
      DeviceISVInformation deviceISVInformation) {
    return new TMSTokenRefresherImpl(webservice, apiKeyProvider, tokenRequestProvider, tokenStorageRepository, deviceISVInformation);
  }

  @Override
  public TMSTokenRefresherImpl get() {
    // DoubleCheck.lazy wraps the provider so the webservice is fetched on the first get of that
    // Lazy and the same instance comes back after that. Locking means concurrent first calls still
    // share one instance. Each refresher gets its own Lazy.
    return newInstance(DoubleCheck.lazy(webserviceProvider),
        apiKeyProvider.get(),
        tokenRequestProvider.get(),
        tokenStorageRepositoryProvider.get(),
        deviceISVInformationProvider.get());
  }
}
