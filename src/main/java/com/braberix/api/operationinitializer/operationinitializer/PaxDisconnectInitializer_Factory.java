/*
 * Builds PaxDisconnectInitializer objects around a ConnectionStatusHandler. create() holds the Provider
 * that supplies it, and get() asks that Provider each time and wraps its result in a new initializer;
 * newInstance does the same wrapping for a handler the caller already has.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.domain.ConnectionStatusHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxDisconnectInitializer_Factory implements Factory<PaxDisconnectInitializer> {
  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private PaxDisconnectInitializer_Factory(
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
  }

  @Override
  public PaxDisconnectInitializer get() {
    // Whatever the Provider returns, including null, is passed straight through, because no check is made
    // here.
    return newInstance(connectionStatusHandlerProvider.get());
  }

  public static PaxDisconnectInitializer_Factory create(
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    return new PaxDisconnectInitializer_Factory(connectionStatusHandlerProvider);
  }

  public static PaxDisconnectInitializer newInstance(
      ConnectionStatusHandler connectionStatusHandler) {
    return new PaxDisconnectInitializer(connectionStatusHandler);
  }
}
