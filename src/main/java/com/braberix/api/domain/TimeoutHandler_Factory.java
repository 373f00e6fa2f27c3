/*
 * Builds TimeoutHandler objects from an EventHandler. Each get() asks the single stored g for a
 * value and constructs a new handler around it.
 */
package com.braberix.api.domain;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

public final class TimeoutHandler_Factory implements c<TimeoutHandler> {
  private final g<EventHandler> eventHandlerProvider;

  private TimeoutHandler_Factory(g<EventHandler> eventHandlerProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static TimeoutHandler_Factory create(g<EventHandler> eventHandlerProvider) {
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
