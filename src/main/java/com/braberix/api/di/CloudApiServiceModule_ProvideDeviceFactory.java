/*
 * Supplies a Device by calling provideDevice() on the stored CloudApiServiceModule. create() binds
 * the module, and each get() repeats the module call without caching.
 */
package com.braberix.api.di;

import com.braberix.api.shared.Device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideDeviceFactory implements Factory<Device> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideDeviceFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public Device get() {
    return provideDevice(module);
  }

  public static CloudApiServiceModule_ProvideDeviceFactory create(CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideDeviceFactory(module);
  }

  public static Device provideDevice(CloudApiServiceModule instance) {
    // A null Device from the module ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDevice());
  }
}
