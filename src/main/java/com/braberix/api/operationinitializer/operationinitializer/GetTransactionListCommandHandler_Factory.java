/*
 * Supplies GetTransactionListCommandHandler objects, each built from an EventHandler and an CoroutineScope
 * value. The factory stores the two Provider objects given to create() and reads them only inside get(),
 * which asks each for a value and hands both to newInstance, so every call returns a newly
 * constructed handler.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GetTransactionListCommandHandler_Factory implements Factory<GetTransactionListCommandHandler> {
  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private GetTransactionListCommandHandler_Factory(Provider<EventHandler> eventHandlerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GetTransactionListCommandHandler get() {
    // Arguments are evaluated left to right, so the EventHandler is requested before the CoroutineScope
    // value.
    return newInstance(eventHandlerProvider.get(), scopeProvider.get());
  }

  public static GetTransactionListCommandHandler_Factory create(
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider) {
    return new GetTransactionListCommandHandler_Factory(eventHandlerProvider, scopeProvider);
  }

  public static GetTransactionListCommandHandler newInstance(EventHandler eventHandler,
      CoroutineScope scope) {
    return new GetTransactionListCommandHandler(eventHandler, scope);
  }
}
