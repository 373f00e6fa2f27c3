/*
 * Obtains a CoroutineScope from coroutineScopeProvider on the SdkSubComponent given to create().
 * The method runs on every get() call, and a null scope makes
 * Preconditions.checkNotNullFromProvides throw.
 */
package com.braberix.api.di.pax;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class SdkSubComponent_CoroutineScopeProviderFactory implements Factory<CoroutineScope> {
  private final SdkSubComponent module;

  private SdkSubComponent_CoroutineScopeProviderFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return coroutineScopeProvider(module);
  }

  public static SdkSubComponent_CoroutineScopeProviderFactory create(SdkSubComponent module) {
    return new SdkSubComponent_CoroutineScopeProviderFactory(module);
  }

  /**
   * This is also usable directly by code that already holds the module.
   */
  public static CoroutineScope coroutineScopeProvider(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.coroutineScopeProvider());
  }
}
