/*
 * Builds DeleteStoredTransactionHandler objects from an EventHandler and an o0_2 value. Both g
 * objects are held from create(), and each get() requests one of each, EventHandler first, and
 * passes them into a new handler. Handlers built by separate calls share only what the g objects
 * themselves hand out.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

import xl.o0_2;

public final class DeleteStoredTransactionHandler_Factory implements c<DeleteStoredTransactionHandler> {
  private final g<EventHandler> eventHandlerProvider;

  private final g<o0_2> scopeProvider;

  private DeleteStoredTransactionHandler_Factory(g<EventHandler> eventHandlerProvider,
      g<o0_2> scopeProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DeleteStoredTransactionHandler get() {
    return newInstance(eventHandlerProvider.get(), scopeProvider.get());
  }

  public static DeleteStoredTransactionHandler_Factory create(
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider) {
    return new DeleteStoredTransactionHandler_Factory(eventHandlerProvider, scopeProvider);
  }

  /**
   * Lets callers that already hold both values build a handler without any g.
   */
  public static DeleteStoredTransactionHandler newInstance(EventHandler eventHandler,
      o0_2 scope) {
    return new DeleteStoredTransactionHandler(eventHandler, scope);
  }
}
