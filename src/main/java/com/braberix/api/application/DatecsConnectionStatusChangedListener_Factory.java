package com.braberix.api.application;

import com.braberix.api.domain.StateMachine;

import ng.c;
import ng.g;

/**
 * Produces a DatecsConnectionStatusChangedListener bound to the StateMachine returned by
 * stateMachineProvider, making a new listener on every get call. newInstance builds one directly
 * from a given state machine.
 */
public final class DatecsConnectionStatusChangedListener_Factory implements c<DatecsConnectionStatusChangedListener> {
  private final g<StateMachine> stateMachineProvider;

  private DatecsConnectionStatusChangedListener_Factory(
      g<StateMachine> stateMachineProvider) {
    this.stateMachineProvider = stateMachineProvider;
  }

  @Override
  public DatecsConnectionStatusChangedListener get() {
    // A new listener is made each time, and whether it shares a StateMachine with earlier
    // listeners depends on what stateMachineProvider.get() returns.
    return newInstance(stateMachineProvider.get());
  }

  public static DatecsConnectionStatusChangedListener_Factory create(
      g<StateMachine> stateMachineProvider) {
    return new DatecsConnectionStatusChangedListener_Factory(stateMachineProvider);
  }

  public static DatecsConnectionStatusChangedListener newInstance(StateMachine stateMachine) {
    return new DatecsConnectionStatusChangedListener(stateMachine);
  }
}
