/*
 * Turns an Retrofit taken from a provider into a TmsTemplateWebservice through
 * ConfigurationsModuleProviders.INSTANCE. It keeps no state besides that one provider.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.tms.TmsTemplateWebservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory implements Factory<TmsTemplateWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  private ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TmsTemplateWebservice get() {
    // Each call fetches the Retrofit afresh, so whether instances are shared depends only on the
    // provider and the module.
    return provideTmsTemplateWebservice(retrofitProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory(retrofitProvider);
  }

  public static TmsTemplateWebservice provideTmsTemplateWebservice(Retrofit retrofit) {
    // The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideTmsTemplateWebservice(retrofit));
  }
}
