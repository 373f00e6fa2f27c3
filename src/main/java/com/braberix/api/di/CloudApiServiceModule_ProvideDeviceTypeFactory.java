/*
 * Supplies the device type String from the module's provideDeviceType(). create() binds the
 * module, and get() forwards to the static helper on each call.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideDeviceTypeFactory implements Factory<String> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideDeviceTypeFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDeviceType(module);
  }

  public static CloudApiServiceModule_ProvideDeviceTypeFactory create(CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideDeviceTypeFactory(module);
  }

  public static String provideDeviceType(CloudApiServiceModule instance) {
    // Null is rejected with a NullPointerException before any consumer sees it.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceType());
  }
}
