/*
 * Supplies DeviceISVInformation from ConfigurationsModuleProviders.INSTANCE with no inputs.
 * create() always returns the same factory from InstanceHolder, while get() asks the module again
 * on each call, so whether the information object is shared is up to the module method.
 */
package com.braberix.api.di;

import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory implements Factory<DeviceISVInformation> {
  @Override
  public DeviceISVInformation get() {
    return provideDeviceISVInformation();
  }

  public static ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceISVInformation provideDeviceISVInformation() {
    // A null result fails with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideDeviceISVInformation());
  }

  public static final class InstanceHolder {
    static final ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory INSTANCE = new ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory();

    private InstanceHolder() {}
  }
}
