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

import ng.c;
import ng.g;

public final class PaxOperationSender_Factory implements c<PaxOperationSender> {

  private final g<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final g<PaymentEngine> paymentEngineProvider;

  /**
   * The enqueuer comes from its own source rather than being built here from the engine source, so
   * this factory does not decide whether the sender's engine and the enqueuer's engine are the
   * same object.
   */
  private final g<AndroidOperationEnqueuer> androidOperationEnqueuerProvider;

  private PaxOperationSender_Factory(
      g<ConnectionStatusHandler> connectionStatusHandlerProvider,
      g<PaymentEngine> paymentEngineProvider,
      g<AndroidOperationEnqueuer> androidOperationEnqueuerProvider) {
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
    this.paymentEngineProvider = paymentEngineProvider;
    this.androidOperationEnqueuerProvider = androidOperationEnqueuerProvider;
  }

  public static PaxOperationSender_Factory create(
      g<ConnectionStatusHandler> connectionStatusHandlerProvider,
      g<PaymentEngine> paymentEngineProvider,
      g<AndroidOperationEnqueuer> androidOperationEnqueuerProvider) {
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
