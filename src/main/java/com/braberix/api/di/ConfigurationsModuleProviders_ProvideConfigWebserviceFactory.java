/*
 * Turns a Retrofit into a ConfigWebservice through
 * ConfigurationsModuleProviders.INSTANCE.provideConfigWebservice(). The Retrofit comes from a
 * provider, which among these factories could be
 * ConfigurationsModuleProviders_ProvideCloudRetrofitFactory, chaining the URL and HTTP client
 * through to the web service.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.cloudapi.ConfigWebservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ConfigurationsModuleProviders_ProvideConfigWebserviceFactory implements Factory<ConfigWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  private ConfigurationsModuleProviders_ProvideConfigWebserviceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigWebservice get() {
    // Each call resolves the Retrofit again before asking the module for the web service.
    return provideConfigWebservice(retrofitProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideConfigWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ConfigurationsModuleProviders_ProvideConfigWebserviceFactory(retrofitProvider);
  }

  public static ConfigWebservice provideConfigWebservice(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideConfigWebservice(retrofit));
  }
}
