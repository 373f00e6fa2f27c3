/*
 * Supplies the serial number String from the module's provideSerialNumber(). get() forwards to the
 * static helper on every call and does not store the value.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideSerialNumberFactory implements Factory<String> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideSerialNumberFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideSerialNumber(module);
  }

  public static CloudApiServiceModule_ProvideSerialNumberFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideSerialNumberFactory(module);
  }

  public static String provideSerialNumber(CloudApiServiceModule instance) {
    // A null serial number fails with a NullPointerException when it is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideSerialNumber());
  }
}
