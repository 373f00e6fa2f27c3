/*
 * Builds AndroidOperationEnqueuer objects. create keeps the source of the PaymentEngine, and every
 * get() asks that source for an engine and hands it to newInstance, which always constructs a
 * fresh enqueuer.
 */
package com.braberix.api.application.operationenqueuer;

import com.braberix.api.paymentsdk.PaymentEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidOperationEnqueuer_Factory implements Factory<AndroidOperationEnqueuer> {

  private final Provider<PaymentEngine> engineProvider;

  private AndroidOperationEnqueuer_Factory(Provider<PaymentEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  public static AndroidOperationEnqueuer_Factory create(Provider<PaymentEngine> engineProvider) {
    return new AndroidOperationEnqueuer_Factory(engineProvider);
  }

  /**
   * Static, so a caller that already holds an engine can build an enqueuer without the stored
   * source.
   */
  public static AndroidOperationEnqueuer newInstance(PaymentEngine engine) {
    return new AndroidOperationEnqueuer(engine);
  }

  @Override
  public AndroidOperationEnqueuer get() {
    return newInstance(engineProvider.get());
  }

}
