/*
 * Provides a SafTransactionRetrofit by calling safTransactionRetrofitProvider on the
 * SdkSubComponent passed to create(). No instance is held between calls, so reuse is up to the
 * module. A null return throws instead of being injected.
 */
package com.braberix.api.di.pax;

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkSubComponent_SafTransactionRetrofitProviderFactory implements Factory<SafTransactionRetrofit> {
  private final SdkSubComponent module;

  private SdkSubComponent_SafTransactionRetrofitProviderFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public SafTransactionRetrofit get() {
    return safTransactionRetrofitProvider(module);
  }

  public static SdkSubComponent_SafTransactionRetrofitProviderFactory create(SdkSubComponent module) {
    return new SdkSubComponent_SafTransactionRetrofitProviderFactory(module);
  }

  /**
   * The same null check applies whether this is reached through get() or called directly with a
   * module.
   */
  public static SafTransactionRetrofit safTransactionRetrofitProvider(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.safTransactionRetrofitProvider());
  }
}
