/*
 * Supplies GetTransactionListCommandHandler objects, each built from an EventHandler and an o0_2
 * value. The factory stores the two g objects given to create() and reads them only inside get(),
 * which asks each for a value and hands both to newInstance, so every call returns a newly
 * constructed handler.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

import xl.o0_2;

public final class GetTransactionListCommandHandler_Factory implements c<GetTransactionListCommandHandler> {
  private final g<EventHandler> eventHandlerProvider;

  private final g<o0_2> scopeProvider;

  private GetTransactionListCommandHandler_Factory(g<EventHandler> eventHandlerProvider,
      g<o0_2> scopeProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GetTransactionListCommandHandler get() {
    // Arguments are evaluated left to right, so the EventHandler is requested before the o0_2
    // value.
    return newInstance(eventHandlerProvider.get(), scopeProvider.get());
  }

  public static GetTransactionListCommandHandler_Factory create(
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider) {
    return new GetTransactionListCommandHandler_Factory(eventHandlerProvider, scopeProvider);
  }

  public static GetTransactionListCommandHandler newInstance(EventHandler eventHandler,
      o0_2 scope) {
    return new GetTransactionListCommandHandler(eventHandler, scope);
  }
}
