/*
 * Builds a TmsAuthenticationWebservice from an a0_2 supplied by a provider. The actual
 * construction is delegated to ConfigurationsModuleProviders.INSTANCE.provideWebservice.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice;

import ng.c;
import ng.f_2;
import ng.g;

import so.a0_2;

public final class ConfigurationsModuleProviders_ProvideWebserviceFactory implements c<TmsAuthenticationWebservice> {
  private final g<a0_2> retrofitProvider;

  private ConfigurationsModuleProviders_ProvideWebserviceFactory(g<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TmsAuthenticationWebservice get() {
    // The a0_2 is resolved on every call and nothing is memoized here.
    return provideWebservice(retrofitProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideWebserviceFactory create(
      g<a0_2> retrofitProvider) {
    return new ConfigurationsModuleProviders_ProvideWebserviceFactory(retrofitProvider);
  }

  public static TmsAuthenticationWebservice provideWebservice(a0_2 retrofit) {
    // The result goes through f_2.d before it is returned, as in the other module-backed
    // factories.
    return f_2.d(ConfigurationsModuleProviders.INSTANCE.provideWebservice(retrofit));
  }
}
