/*
 * Supplies ChipRefundResponseAsyncEventListener objects that take no arguments: get() and the
 * static newInstance() each build a new listener on every call, while create() returns one shared
 * factory.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import dagger.internal.Factory;

public final class ChipRefundResponseAsyncEventListener_Factory implements Factory<ChipRefundResponseAsyncEventListener> {
  @Override
  public ChipRefundResponseAsyncEventListener get() {
    return newInstance();
  }

  public static ChipRefundResponseAsyncEventListener_Factory create() {
    // Every call returns the same factory, stored in InstanceHolder's static field the first time
    // that holder class is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static ChipRefundResponseAsyncEventListener newInstance() {
    return new ChipRefundResponseAsyncEventListener();
  }

  public static final class InstanceHolder {
    static final ChipRefundResponseAsyncEventListener_Factory INSTANCE = new ChipRefundResponseAsyncEventListener_Factory();

    private InstanceHolder() {}
  }
}
