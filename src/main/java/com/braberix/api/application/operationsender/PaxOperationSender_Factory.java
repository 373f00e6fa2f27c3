/*
 * Builds PaxOperationSender objects, wiring a connection status handler, a payment engine and an
 * AndroidOperationEnqueuer into each one. create stores the three sources. get() fetches one value
 * from each, in declaration order, and forwards them to newInstance, which calls the constructor
 * directly.
 */
package com.braberix.api.application.operationsender;

import com.braberix.api.application.operationenqueuer.AndroidOperationEnqueuer;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.paymentsdk.PaymentEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxOperationSender_Factory implements Factory<PaxOperationSender> {

  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final Provider<PaymentEngine> paymentEngineProvider;

  /**
   * The enqueuer comes from its own source rather than being built here from the engine source, so
   * this factory does not decide whether the sender's engine and the enqueuer's engine are the
   * same object.
   */
  private final Provider<AndroidOperationEnqueuer> androidOperationEnqueuerProvider;

  private PaxOperationSender_Factory(
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<PaymentEngine> paymentEngineProvider,
      Provider<AndroidOperationEnqueuer> androidOperationEnqueuerProvider) {
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
    this.paymentEngineProvider = paymentEngineProvider;
    this.androidOperationEnqueuerProvider = androidOperationEnqueuerProvider;
  }

  public static PaxOperationSender_Factory create(
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<PaymentEngine> paymentEngineProvider,
      Provider<AndroidOperationEnqueuer> androidOperationEnqueuerProvider) {
    return new PaxOperationSender_Factory(connectionStatusHandlerProvider, paymentEngineProvider, androidOperationEnqueuerProvider);
  }

  /**
   * Static, so callers holding the three values can build a sender without a factory instance.
   */
  public static PaxOperationSender newInstance(
      ConnectionStatusHandler connectionStatusHandler, PaymentEngine paymentEngine,
      AndroidOperationEnqueuer androidOperationEnqueuer) {
    return new PaxOperationSender(connectionStatusHandler, paymentEngine, androidOperationEnqueuer);
  }

  @Override
  public PaxOperationSender get() {
    return newInstance(connectionStatusHandlerProvider.get(), paymentEngineProvider.get(), androidOperationEnqueuerProvider.get());
  }

}
