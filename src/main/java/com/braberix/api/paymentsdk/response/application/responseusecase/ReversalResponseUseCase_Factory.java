/*
 * Supplies ReversalResponseUseCase objects that take no arguments. get() builds a new one each
 * time, and create() returns one shared factory.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import dagger.internal.Factory;

public final class ReversalResponseUseCase_Factory implements Factory<ReversalResponseUseCase> {
  @Override
  public ReversalResponseUseCase get() {
    return newInstance();
  }

  public static ReversalResponseUseCase_Factory create() {
    // The same factory is returned on every call; it is created once, when InstanceHolder is first
    // loaded.
    return InstanceHolder.INSTANCE;
  }

  public static ReversalResponseUseCase newInstance() {
    return new ReversalResponseUseCase();
  }

  public static final class InstanceHolder {
    static final ReversalResponseUseCase_Factory INSTANCE = new ReversalResponseUseCase_Factory();

    private InstanceHolder() {}
  }
}
