/*
 * Builds a TmsAuthenticationWebservice from an Retrofit supplied by a provider. The actual
 * construction is delegated to ConfigurationsModuleProviders.INSTANCE.provideWebservice.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ConfigurationsModuleProviders_ProvideWebserviceFactory implements Factory<TmsAuthenticationWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  private ConfigurationsModuleProviders_ProvideWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TmsAuthenticationWebservice get() {
    // The Retrofit is resolved on every call and nothing is memoized here.
    return provideWebservice(retrofitProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ConfigurationsModuleProviders_ProvideWebserviceFactory(retrofitProvider);
  }

  public static TmsAuthenticationWebservice provideWebservice(Retrofit retrofit) {
    // The result goes through Preconditions.checkNotNullFromProvides before it is returned, as in the other module-backed
    // factories.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideWebservice(retrofit));
  }
}
