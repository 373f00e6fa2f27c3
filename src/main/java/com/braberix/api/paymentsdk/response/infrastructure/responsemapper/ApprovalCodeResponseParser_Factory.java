/*
 * Supplies ApprovalCodeResponseParser objects: create() returns one shared factory kept in
 * InstanceHolder, and every get() on it builds a fresh parser through newInstance(), which needs
 * no inputs.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import dagger.internal.Factory;

public final class ApprovalCodeResponseParser_Factory implements Factory<ApprovalCodeResponseParser> {
  @Override
  public ApprovalCodeResponseParser get() {
    return newInstance();
  }

  public static ApprovalCodeResponseParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApprovalCodeResponseParser newInstance() {
    return new ApprovalCodeResponseParser();
  }

  /**
   * The JVM initializes INSTANCE once, when create() first touches this holder class.
   */
  public static final class InstanceHolder {
    static final ApprovalCodeResponseParser_Factory INSTANCE = new ApprovalCodeResponseParser_Factory();

    private InstanceHolder() {}
  }
}
