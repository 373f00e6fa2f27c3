/*
 * Supplies the EmvBridge from ResponseModule through provideDaggerResponse. Whatever that method
 * is called, the value returned is the module's EmvBridge, passed through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.paymentsdk.emv.EmvBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideDaggerResponseFactory implements Factory<EmvBridge> {
  private final ResponseModule module;

  private ResponseModule_ProvideDaggerResponseFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public EmvBridge get() {
    return provideDaggerResponse(module);
  }

  public static ResponseModule_ProvideDaggerResponseFactory create(ResponseModule module) {
    return new ResponseModule_ProvideDaggerResponseFactory(module);
  }

  /**
   * The module is taken as an explicit argument, so this can be called without a factory instance;
   * get() calls it with the stored module.
   */
  public static EmvBridge provideDaggerResponse(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDaggerResponse());
  }
}
