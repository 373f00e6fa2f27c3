/*
 * Assembles ForwardStoredTransactionsCommandHandler objects from four stored Provider sources:
 * EventHandler, CoroutineScope scope, SafTransactionsForwardingResponseHandler and SafTransactionsForwarder.
 * The last two are the types built in this package from a client, serial number and terminal type,
 * and from an EventHandler. create fixes the sources, and get reads all four and hands them to
 * newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ForwardStoredTransactionsCommandHandler_Factory implements Factory<ForwardStoredTransactionsCommandHandler> {
  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider;

  private final Provider<SafTransactionsForwarder> safTransactionsForwarderProvider;

  /**
   * Private, so instances come only from create; the final fields keep the four sources fixed for
   * the factory's lifetime.
   */
  private ForwardStoredTransactionsCommandHandler_Factory(
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider,
      Provider<SafTransactionsForwarder> safTransactionsForwarderProvider) {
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
      Provider<EventHandler> eventHandlerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SafTransactionsForwardingResponseHandler> safTransactionsForwardingResponseHandlerProvider,
      Provider<SafTransactionsForwarder> safTransactionsForwarderProvider) {
    return new ForwardStoredTransactionsCommandHandler_Factory(eventHandlerProvider, scopeProvider, safTransactionsForwardingResponseHandlerProvider, safTransactionsForwarderProvider);
  }

  /**
   * The parameter order must match the handler constructor: eventHandler comes first here, unlike
   * the GetSafTransactionStatus factory, where SafTransactionForwarded comes first.
   */
  public static ForwardStoredTransactionsCommandHandler newInstance(EventHandler eventHandler,
      CoroutineScope scope,
      SafTransactionsForwardingResponseHandler safTransactionsForwardingResponseHandler,
      SafTransactionsForwarder safTransactionsForwarder) {
    return new ForwardStoredTransactionsCommandHandler(eventHandler, scope, safTransactionsForwardingResponseHandler, safTransactionsForwarder);
  }
}
