/*
 * Supplies the CoroutineScope that ConnectionModule.provideCoroutinesScope returns for the module passed to
 * create.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectionModule_ProvideCoroutinesScopeFactory implements Factory<CoroutineScope> {
  private final ConnectionModule module;

  private ConnectionModule_ProvideCoroutinesScopeFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    // Each call goes back to the module, and no CoroutineScope is held in this factory.
    return provideCoroutinesScope(module);
  }

  public static ConnectionModule_ProvideCoroutinesScopeFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideCoroutinesScopeFactory(module);
  }

  public static CoroutineScope provideCoroutinesScope(ConnectionModule instance) {
    // Callers holding a ConnectionModule can call this static method directly and skip building a
    // factory.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutinesScope());
  }
}
