/*
 * Supplies the o0_2 value held by a ResponseModule. get() calls the static provideScope, which
 * asks the module and passes the result through f_2.d.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import ng.c;
import ng.f_2;

import xl.o0_2;

public final class ResponseModule_ProvideScopeFactory implements c<o0_2> {
  private final ResponseModule module;

  private ResponseModule_ProvideScopeFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public o0_2 get() {
    return provideScope(module);
  }

  public static ResponseModule_ProvideScopeFactory create(ResponseModule module) {
    return new ResponseModule_ProvideScopeFactory(module);
  }

  /**
   * Nothing is cached here; each call reaches the module again.
   */
  public static o0_2 provideScope(ResponseModule instance) {
    return f_2.d(instance.provideScope());
  }
}
