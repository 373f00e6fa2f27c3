/*
 * Supplies EmvDataResponseParser objects: create() returns the single factory kept in
 * InstanceHolder, and each get() builds a new parser through newInstance(), which takes no inputs.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import dagger.internal.Factory;

public final class EmvDataResponseParser_Factory implements Factory<EmvDataResponseParser> {
  @Override
  public EmvDataResponseParser get() {
    return newInstance();
  }

  public static EmvDataResponseParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmvDataResponseParser newInstance() {
    return new EmvDataResponseParser();
  }

  /**
   * The JVM builds INSTANCE once, on the first create() call that loads this holder.
   */
  public static final class InstanceHolder {
    static final EmvDataResponseParser_Factory INSTANCE = new EmvDataResponseParser_Factory();

    private InstanceHolder() {}
  }
}
