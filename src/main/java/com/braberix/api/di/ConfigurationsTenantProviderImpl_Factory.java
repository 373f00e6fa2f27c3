/*
 * Creates a ConfigurationsTenantProviderImpl from a DeviceISVInformation obtained from its
 * provider on each get().
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigurationsTenantProviderImpl_Factory implements Factory<ConfigurationsTenantProviderImpl> {
  private final Provider<DeviceISVInformation> deviceISVInformationProvider;

  private ConfigurationsTenantProviderImpl_Factory(
      Provider<DeviceISVInformation> deviceISVInformationProvider) {
    this.deviceISVInformationProvider = deviceISVInformationProvider;
  }

  @Override
  public ConfigurationsTenantProviderImpl get() {
    // Every call yields a new ConfigurationsTenantProviderImpl, because newInstance always invokes
    // the constructor.
    return newInstance(deviceISVInformationProvider.get());
  }

  public static ConfigurationsTenantProviderImpl_Factory create(
      Provider<DeviceISVInformation> deviceISVInformationProvider) {
    return new ConfigurationsTenantProviderImpl_Factory(deviceISVInformationProvider);
  }

  /**
   * This calls the constructor directly and does not pass the result through Preconditions.checkNotNullFromProvides, unlike the
   * module-backed factories.
   */
  public static ConfigurationsTenantProviderImpl newInstance(DeviceISVInformation deviceISVInformation) {
    return new ConfigurationsTenantProviderImpl(deviceISVInformation);
  }
}
