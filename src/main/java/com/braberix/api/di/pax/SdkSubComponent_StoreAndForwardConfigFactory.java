/*
 * Provides the StoreAndForwardConfig that the held SdkSubComponent's storeAndForwardConfig
 * returns. The method is called on each get(), so nothing is cached here, and a null config fails
 * immediately at injection.
 */
package com.braberix.api.di.pax;

import com.braberix.api.shared.config.domain.StoreAndForwardConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkSubComponent_StoreAndForwardConfigFactory implements Factory<StoreAndForwardConfig> {
  private final SdkSubComponent module;

  private SdkSubComponent_StoreAndForwardConfigFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public StoreAndForwardConfig get() {
    return storeAndForwardConfig(module);
  }

  public static SdkSubComponent_StoreAndForwardConfigFactory create(SdkSubComponent module) {
    return new SdkSubComponent_StoreAndForwardConfigFactory(module);
  }

  /**
   * Static entry point with the same null check, for callers holding the module directly.
   */
  public static StoreAndForwardConfig storeAndForwardConfig(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.storeAndForwardConfig());
  }
}
