/*
 * Assembles ForwardStoredTransactionsCommandHandler objects from four stored g sources:
 * EventHandler, o0_2 scope, SafTransactionsForwardingResponseHandler and SafTransactionsForwarder.
 * The last two are the types built in this package from a client, serial number and terminal type,
 * and from an EventHandler. create fixes the sources, and get reads all four and hands them to
 * newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

import xl.o0_2;

public final class ForwardStoredTransactionsCommandHandler_Factory implements c<ForwardStoredTransactionsCommandHandler> {
  private final g<EventHandler> eventHandlerProvider;

  private final g<o0_2> scopeProvider;

  private final g<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider;

  private final g<SafTransactionsForwarder> safTransactionsForwarderProvider;

  /**
   * Private, so instances come only from create; the final fields keep the four sources fixed for
   * the factory's lifetime.
   */
  private ForwardStoredTransactionsCommandHandler_Factory(
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider,
      g<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider,
      g<SafTransactionsForwarder> safTransactionsForwarderProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.scopeProvider = scopeProvider;
    this.safTransactionsForwardingResponseHandlerProvider = safTransactionsForwardingResponseHandlerProvider;
    this.safTransactionsForwarderProvider = safTransactionsForwarderProvider;
  }

  @Override
  public ForwardStoredTransactionsCommandHandler get() {
    // Each source is read once per call, in the order the handler constructor expects, and no
    // handler is cached, so every get call returns a new one.
    return newInstance(eventHandlerProvider.get(), scopeProvider.get(), safTransactionsForwardingResponseHandlerProvider.get(), safTransactionsForwarderProvider.get());
  }

  public static ForwardStoredTransactionsCommandHandler_Factory create(
      g<EventHandler> eventHandlerProvider, g<o0_2> scopeProvider,
      g<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider,
      g<SafTransactionsForwarder> safTransactionsForwarderProvider) {
    return new ForwardStoredTransactionsCommandHandler_Factory(eventHandlerProvider, scopeProvider, safTransactionsForwardingResponseHandlerProvider, safTransactionsForwarderProvider);
  }

  /**
   * The parameter order must match the handler constructor: eventHandler comes first here, unlike
   * the GetSafTransactionStatus factory, where SafTransactionForwarded comes first.
   */
  public static ForwardStoredTransactionsCommandHandler newInstance(EventHandler eventHandler,
      o0_2 scope,
      SafTransactionsForwardingResponseHandler safTransactionsForwardingResponseHandler,
      SafTransactionsForwarder safTransactionsForwarder) {
    return new ForwardStoredTransactionsCommandHandler(eventHandler, scope, safTransactionsForwardingResponseHandler, safTransactionsForwarder);
  }
}
