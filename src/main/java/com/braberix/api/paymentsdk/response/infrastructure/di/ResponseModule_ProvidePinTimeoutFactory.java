/*
 * Supplies the PIN timeout from ResponseModule as an Integer, for callers that take a boxed value.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import dagger.internal.Factory;

public final class ResponseModule_ProvidePinTimeoutFactory implements Factory<Integer> {
  private final ResponseModule module;

  private ResponseModule_ProvidePinTimeoutFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return providePinTimeout(module);
  }

  public static ResponseModule_ProvidePinTimeoutFactory create(ResponseModule module) {
    return new ResponseModule_ProvidePinTimeoutFactory(module);
  }

  /**
   * Returns a primitive int with no Preconditions.checkNotNullFromProvides step, unlike the other provide methods beside it. get()
   * autoboxes the int to Integer on return.
   */
  public static int providePinTimeout(ResponseModule instance) {
    return instance.providePinTimeout();
  }
}
