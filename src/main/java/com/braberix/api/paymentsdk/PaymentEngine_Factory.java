/*
 * Supplies PaymentEngine objects. The factory holds no state, so create always returns the same
 * factory, while get still builds a new PaymentEngine on every call.
 */
package com.braberix.api.paymentsdk;

import dagger.internal.Factory;

public final class PaymentEngine_Factory implements Factory<PaymentEngine> {
  @Override
  public PaymentEngine get() {
    return newInstance();
  }

  public static PaymentEngine_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentEngine newInstance() {
    return new PaymentEngine();
  }

  /**
   * INSTANCE is created when InstanceHolder is first initialised, which the JVM does once.
   */
  public static final class InstanceHolder {
    static final PaymentEngine_Factory INSTANCE = new PaymentEngine_Factory();

    private InstanceHolder() { }
  }
}
