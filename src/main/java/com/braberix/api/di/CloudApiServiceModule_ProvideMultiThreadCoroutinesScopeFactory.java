/*
 * Supplies a second CoroutineScope binding through the module's
 * provideMultiThreadCoroutinesScope(), kept apart from provideCoroutinesScope() because it calls a
 * different module method. create() stores the module, and get() forwards to the static helper
 * each time.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CloudApiServiceModule_ProvideMultiThreadCoroutinesScopeFactory implements Factory<CoroutineScope> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideMultiThreadCoroutinesScopeFactory(
      CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideMultiThreadCoroutinesScope(module);
  }

  public static CloudApiServiceModule_ProvideMultiThreadCoroutinesScopeFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideMultiThreadCoroutinesScopeFactory(module);
  }

  public static CoroutineScope provideMultiThreadCoroutinesScope(CloudApiServiceModule instance) {
    // Rejects a null scope with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMultiThreadCoroutinesScope());
  }
}
