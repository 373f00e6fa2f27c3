/*
 * Creates a ConfigurationsTenantProviderImpl from a DeviceISVInformation obtained from its
 * provider on each get().
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation;

import ng.c;
import ng.g;

public final class ConfigurationsTenantProviderImpl_Factory implements c<ConfigurationsTenantProviderImpl> {
  private final g<DeviceISVInformation> deviceISVInformationProvider;

  private ConfigurationsTenantProviderImpl_Factory(
      g<DeviceISVInformation> deviceISVInformationProvider) {
    this.deviceISVInformationProvider = deviceISVInformationProvider;
  }

  @Override
  public ConfigurationsTenantProviderImpl get() {
    // Every call yields a new ConfigurationsTenantProviderImpl, because newInstance always invokes
    // the constructor.
    return newInstance(deviceISVInformationProvider.get());
  }

  public static ConfigurationsTenantProviderImpl_Factory create(
      g<DeviceISVInformation> deviceISVInformationProvider) {
    return new ConfigurationsTenantProviderImpl_Factory(deviceISVInformationProvider);
  }

  /**
   * This calls the constructor directly and does not pass the result through f_2.d, unlike the
   * module-backed factories.
   */
  public static ConfigurationsTenantProviderImpl newInstance(DeviceISVInformation deviceISVInformation) {
    return new ConfigurationsTenantProviderImpl(deviceISVInformation);
  }
}
