/*
 * Supplies the CoroutineScope value held by a ResponseModule. get() calls the static provideScope, which
 * asks the module and passes the result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ResponseModule_ProvideScopeFactory implements Factory<CoroutineScope> {
  private final ResponseModule module;

  private ResponseModule_ProvideScopeFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideScope(module);
  }

  public static ResponseModule_ProvideScopeFactory create(ResponseModule module) {
    return new ResponseModule_ProvideScopeFactory(module);
  }

  /**
   * Nothing is cached here; each call reaches the module again.
   */
  public static CoroutineScope provideScope(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScope());
  }
}
