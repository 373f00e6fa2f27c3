/*
 * Turns an a0_2 taken from a provider into a TmsTemplateWebservice through
 * ConfigurationsModuleProviders.INSTANCE. It keeps no state besides that one provider.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.tms.TmsTemplateWebservice;

import ng.c;
import ng.f_2;
import ng.g;

import so.a0_2;

public final class ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory implements c<TmsTemplateWebservice> {
  private final g<a0_2> retrofitProvider;

  private ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory(
      g<a0_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TmsTemplateWebservice get() {
    // Each call fetches the a0_2 afresh, so whether instances are shared depends only on the
    // provider and the module.
    return provideTmsTemplateWebservice(retrofitProvider.get());
  }

  public static ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory create(
      g<a0_2> retrofitProvider) {
    return new ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory(retrofitProvider);
  }

  public static TmsTemplateWebservice provideTmsTemplateWebservice(a0_2 retrofit) {
    // The module's result passes through f_2.d before it is returned.
    return f_2.d(ConfigurationsModuleProviders.INSTANCE.provideTmsTemplateWebservice(retrofit));
  }
}
