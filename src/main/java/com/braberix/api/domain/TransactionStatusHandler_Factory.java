/*
 * Builds TransactionStatusHandler objects, which need no inputs. The factory has no state, so one
 * shared instance serves every caller, yet get() still returns a new handler each time.
 */
package com.braberix.api.domain;

import dagger.internal.Factory;

public final class TransactionStatusHandler_Factory implements Factory<TransactionStatusHandler> {
  /**
   * The JVM initialises INSTANCE only when this holder class is first used, which happens on the
   * first create() call.
   */
  public static final class InstanceHolder {
    static final TransactionStatusHandler_Factory INSTANCE = new TransactionStatusHandler_Factory();

    private InstanceHolder() {}
  }

  public static TransactionStatusHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransactionStatusHandler newInstance() {
    return new TransactionStatusHandler();
  }

  @Override
  public TransactionStatusHandler get() {
    return newInstance();
  }
}
