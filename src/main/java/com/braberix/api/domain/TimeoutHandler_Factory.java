/*
 * Builds TimeoutHandler objects from an EventHandler. Each get() asks the single stored Provider for a
 * value and constructs a new handler around it.
 */
package com.braberix.api.domain;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeoutHandler_Factory implements Factory<TimeoutHandler> {
  private final Provider<EventHandler> eventHandlerProvider;

  private TimeoutHandler_Factory(Provider<EventHandler> eventHandlerProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static TimeoutHandler_Factory create(Provider<EventHandler> eventHandlerProvider) {
    return new TimeoutHandler_Factory(eventHandlerProvider);
  }

  /**
   * Used by get(), and also callable directly when the EventHandler is already at hand.
   */
  public static TimeoutHandler newInstance(EventHandler eventHandler) {
    return new TimeoutHandler(eventHandler);
  }

  @Override
  public TimeoutHandler get() {
    return newInstance(eventHandlerProvider.get());
  }
}
