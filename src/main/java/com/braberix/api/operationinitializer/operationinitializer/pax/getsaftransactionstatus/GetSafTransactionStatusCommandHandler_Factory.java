/*
 * Builds GetSafTransactionStatusCommandHandler objects from three stored g sources: a
 * SafTransactionForwarded, an EventHandler and an o0_2 scope. create fixes the sources once. Each
 * later get call asks every source for a value and passes the results to newInstance, so every
 * call builds a new handler. newInstance can also be called directly when the three values are
 * already at hand.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

import xl.o0_2;

public final class GetSafTransactionStatusCommandHandler_Factory implements c<GetSafTransactionStatusCommandHandler> {
  private final g<SafTransactionForwarded> safTransactionForwardedProvider;

  private final g<EventHandler> eventHandlerProvider;

  private final g<o0_2> scopeProvider;

  private GetSafTransactionStatusCommandHandler_Factory(
      g<SafTransactionForwarded> safTransactionForwardedProvider,
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider) {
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
      g<SafTransactionForwarded> safTransactionForwardedProvider,
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider) {
    return new GetSafTransactionStatusCommandHandler_Factory(safTransactionForwardedProvider, eventHandlerProvider, scopeProvider);
  }

  public static GetSafTransactionStatusCommandHandler newInstance(
      SafTransactionForwarded safTransactionForwarded, EventHandler eventHandler,
      o0_2 scope) {
    return new GetSafTransactionStatusCommandHandler(safTransactionForwarded, eventHandler, scope);
  }
}
