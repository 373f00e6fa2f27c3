/*
 * Supplies the Android Context held by a ResponseModule. get() calls the static provideContext,
 * which asks the module and passes the result through Preconditions.checkNotNullFromProvides before returning it. Nothing is cached
 * here, so each call reaches the module again.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideContextFactory implements Factory<Context> {
  private final ResponseModule module;

  private ResponseModule_ProvideContextFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  /**
   * The constructor is private, so this is the only way to build the factory.
   */
  public static ResponseModule_ProvideContextFactory create(ResponseModule module) {
    return new ResponseModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
