/*
 * Builds PusherCommandRequestMapper instances from an EventHandler and a
 * CurrentTransactionHandler. The component calls create() once with the two providers, then calls
 * get() whenever a mapper is needed. get() draws the dependencies from the providers and hands
 * them to newInstance(), which callers can also use directly without providers.
 */
package com.braberix.api.cloud.pushercommands;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherCommandRequestMapper_Factory implements Factory<PusherCommandRequestMapper> {
  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private PusherCommandRequestMapper_Factory(Provider<EventHandler> eventHandlerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
  }

  @Override
  public PusherCommandRequestMapper get() {
    // Each call builds a new mapper, so any reuse of the two handlers depends on how their
    // providers are scoped.
    return newInstance(eventHandlerProvider.get(), currentTransactionHandlerProvider.get());
  }

  public static PusherCommandRequestMapper_Factory create(
      Provider<EventHandler> eventHandlerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider) {
    return new PusherCommandRequestMapper_Factory(eventHandlerProvider, currentTransactionHandlerProvider);
  }

  public static PusherCommandRequestMapper newInstance(EventHandler eventHandler,
      CurrentTransactionHandler currentTransactionHandler) {
    return new PusherCommandRequestMapper(eventHandler, currentTransactionHandler);
  }
}
