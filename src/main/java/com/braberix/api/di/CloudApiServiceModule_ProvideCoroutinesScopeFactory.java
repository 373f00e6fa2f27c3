/*
 * Supplies a CoroutineScope taken from the module's provideCoroutinesScope(). create() stores the
 * module once, and get() forwards to the static helper each time, so any reuse of one scope object
 * is decided by the module method.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CloudApiServiceModule_ProvideCoroutinesScopeFactory implements Factory<CoroutineScope> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideCoroutinesScopeFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutinesScope(module);
  }

  public static CloudApiServiceModule_ProvideCoroutinesScopeFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideCoroutinesScopeFactory(module);
  }

  public static CoroutineScope provideCoroutinesScope(CloudApiServiceModule instance) {
    // Rejects a null scope with a NullPointerException rather than injecting it.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutinesScope());
  }
}
