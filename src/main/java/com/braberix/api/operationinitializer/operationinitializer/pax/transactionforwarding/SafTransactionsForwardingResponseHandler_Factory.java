/*
 * Produces SafTransactionsForwardingResponseHandler objects, each built around the EventHandler
 * taken from the single stored Provider source when get is called.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafTransactionsForwardingResponseHandler_Factory implements Factory<SafTransactionsForwardingResponseHandler> {
  private final Provider<EventHandler> eventHandlerProvider;

  private SafTransactionsForwardingResponseHandler_Factory(
      Provider<EventHandler> eventHandlerProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
  }

  @Override
  public SafTransactionsForwardingResponseHandler get() {
    return newInstance(eventHandlerProvider.get());
  }

  public static SafTransactionsForwardingResponseHandler_Factory create(
      Provider<EventHandler> eventHandlerProvider) {
    return new SafTransactionsForwardingResponseHandler_Factory(eventHandlerProvider);
  }

  /**
   * Shared construction path, used by get and by callers that already hold an EventHandler.
   */
  public static SafTransactionsForwardingResponseHandler newInstance(EventHandler eventHandler) {
    return new SafTransactionsForwardingResponseHandler(eventHandler);
  }
}
