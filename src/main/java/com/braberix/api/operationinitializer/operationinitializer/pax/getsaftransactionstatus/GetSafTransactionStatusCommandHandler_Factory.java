/*
 * Builds GetSafTransactionStatusCommandHandler objects from three stored Provider sources: a
 * SafTransactionForwarded, an EventHandler and an CoroutineScope scope. create fixes the sources once. Each
 * later get call asks every source for a value and passes the results to newInstance, so every
 * call builds a new handler. newInstance can also be called directly when the three values are
 * already at hand.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GetSafTransactionStatusCommandHandler_Factory implements Factory<GetSafTransactionStatusCommandHandler> {
  private final Provider<SafTransactionForwarded> safTransactionForwardedProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private GetSafTransactionStatusCommandHandler_Factory(
      Provider<SafTransactionForwarded> safTransactionForwardedProvider,
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider) {
    this.safTransactionForwardedProvider = safTransactionForwardedProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GetSafTransactionStatusCommandHandler get() {
    // Sources are read on every call, in constructor order, and nothing is cached, so two get
    // calls give two handlers.
    return newInstance(safTransactionForwardedProvider.get(), eventHandlerProvider.get(), scopeProvider.get());
  }

  public static GetSafTransactionStatusCommandHandler_Factory create(
      Provider<SafTransactionForwarded> safTransactionForwardedProvider,
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider) {
    return new GetSafTransactionStatusCommandHandler_Factory(safTransactionForwardedProvider, eventHandlerProvider, scopeProvider);
  }

  public static GetSafTransactionStatusCommandHandler newInstance(
      SafTransactionForwarded safTransactionForwarded, EventHandler eventHandler,
      CoroutineScope scope) {
    return new GetSafTransactionStatusCommandHandler(safTransactionForwarded, eventHandler, scope);
  }
}
