/*
 * Supplies a String from the module's provideSharedSecret(). create() binds the module, and each
 * get() reads the value again through the static helper rather than holding a copy.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideSharedSecretFactory implements Factory<String> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideSharedSecretFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideSharedSecret(module);
  }

  public static CloudApiServiceModule_ProvideSharedSecretFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideSharedSecretFactory(module);
  }

  public static String provideSharedSecret(CloudApiServiceModule instance) {
    // Null is turned into a NullPointerException, so consumers never receive a null value from
    // this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedSecret());
  }
}
