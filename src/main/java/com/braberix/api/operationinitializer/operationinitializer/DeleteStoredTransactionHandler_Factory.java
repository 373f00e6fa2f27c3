/*
 * Builds DeleteStoredTransactionHandler objects from an EventHandler and an CoroutineScope value. Both Provider
 * objects are held from create(), and each get() requests one of each, EventHandler first, and
 * passes them into a new handler. Handlers built by separate calls share only what the Provider objects
 * themselves hand out.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteStoredTransactionHandler_Factory implements Factory<DeleteStoredTransactionHandler> {
  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private DeleteStoredTransactionHandler_Factory(Provider<EventHandler> eventHandlerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DeleteStoredTransactionHandler get() {
    return newInstance(eventHandlerProvider.get(), scopeProvider.get());
  }

  public static DeleteStoredTransactionHandler_Factory create(
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider) {
    return new DeleteStoredTransactionHandler_Factory(eventHandlerProvider, scopeProvider);
  }

  /**
   * Lets callers that already hold both values build a handler without any Provider.
   */
  public static DeleteStoredTransactionHandler newInstance(EventHandler eventHandler,
      CoroutineScope scope) {
    return new DeleteStoredTransactionHandler(eventHandler, scope);
  }
}
