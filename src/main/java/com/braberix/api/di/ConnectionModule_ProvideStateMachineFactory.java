/*
 * Supplies the StateMachine returned by ConnectionModule.provideStateMachine for the module passed
 * to create.
 */
package com.braberix.api.di;

import com.braberix.api.domain.StateMachine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideStateMachineFactory implements Factory<StateMachine> {
  private final ConnectionModule module;

  private ConnectionModule_ProvideStateMachineFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public StateMachine get() {
    // Every call delegates again, so the module alone decides whether the StateMachine is shared.
    return provideStateMachine(module);
  }

  public static ConnectionModule_ProvideStateMachineFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideStateMachineFactory(module);
  }

  public static StateMachine provideStateMachine(ConnectionModule instance) {
    // The module's StateMachine passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideStateMachine());
  }
}
