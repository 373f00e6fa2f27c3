/*
 * Builds PaxDisconnectInitializer objects around a ConnectionStatusHandler. create() holds the g
 * that supplies it, and get() asks that g each time and wraps its result in a new initializer;
 * newInstance does the same wrapping for a handler the caller already has.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.domain.ConnectionStatusHandler;

import ng.c;
import ng.g;

public final class PaxDisconnectInitializer_Factory implements c<PaxDisconnectInitializer> {
  private final g<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private PaxDisconnectInitializer_Factory(
      g<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
  }

  @Override
  public PaxDisconnectInitializer get() {
    // Whatever the g returns, including null, is passed straight through, because no check is made
    // here.
    return newInstance(connectionStatusHandlerProvider.get());
  }

  public static PaxDisconnectInitializer_Factory create(
      g<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    return new PaxDisconnectInitializer_Factory(connectionStatusHandlerProvider);
  }

  public static PaxDisconnectInitializer newInstance(
      ConnectionStatusHandler connectionStatusHandler) {
    return new PaxDisconnectInitializer(connectionStatusHandler);
  }
}
