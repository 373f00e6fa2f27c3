/*
 * Supplies the o0_2 that ConnectionModule.provideCoroutinesScope returns for the module passed to
 * create.
 */
package com.braberix.api.di;

import ng.c;
import ng.f_2;

import xl.o0_2;

public final class ConnectionModule_ProvideCoroutinesScopeFactory implements c<o0_2> {
  private final ConnectionModule module;

  private ConnectionModule_ProvideCoroutinesScopeFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public o0_2 get() {
    // Each call goes back to the module, and no o0_2 is held in this factory.
    return provideCoroutinesScope(module);
  }

  public static ConnectionModule_ProvideCoroutinesScopeFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideCoroutinesScopeFactory(module);
  }

  public static o0_2 provideCoroutinesScope(ConnectionModule instance) {
    // Callers holding a ConnectionModule can call this static method directly and skip building a
    // factory.
    return f_2.d(instance.provideCoroutinesScope());
  }
}
