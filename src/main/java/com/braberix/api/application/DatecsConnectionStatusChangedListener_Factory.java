package com.braberix.api.application;

import com.braberix.api.domain.StateMachine;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces a DatecsConnectionStatusChangedListener bound to the StateMachine returned by
 * stateMachineProvider, making a new listener on every get call. newInstance builds one directly
 * from a given state machine.
 */
public final class DatecsConnectionStatusChangedListener_Factory implements Factory<DatecsConnectionStatusChangedListener> {
  private final Provider<StateMachine> stateMachineProvider;

  private DatecsConnectionStatusChangedListener_Factory(
      Provider<StateMachine> stateMachineProvider) {
    this.stateMachineProvider = stateMachineProvider;
  }

  @Override
  public DatecsConnectionStatusChangedListener get() {
    // A new listener is made each time, and whether it shares a StateMachine with earlier
    // listeners depends on what stateMachineProvider.get() returns.
    return newInstance(stateMachineProvider.get());
  }

  public static DatecsConnectionStatusChangedListener_Factory create(
      Provider<StateMachine> stateMachineProvider) {
    return new DatecsConnectionStatusChangedListener_Factory(stateMachineProvider);
  }

  public static DatecsConnectionStatusChangedListener newInstance(StateMachine stateMachine) {
    return new DatecsConnectionStatusChangedListener(stateMachine);
  }
}
