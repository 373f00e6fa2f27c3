/*
 * Supplies GenericResponseUseCase objects that take no arguments. get() builds a new one per call,
 * while create() returns a single shared factory.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import dagger.internal.Factory;

public final class GenericResponseUseCase_Factory implements Factory<GenericResponseUseCase> {
  @Override
  public GenericResponseUseCase get() {
    return newInstance();
  }

  public static GenericResponseUseCase_Factory create() {
    // The same factory object is returned every time, created once when InstanceHolder is first
    // loaded.
    return InstanceHolder.INSTANCE;
  }

  public static GenericResponseUseCase newInstance() {
    return new GenericResponseUseCase();
  }

  public static final class InstanceHolder {
    static final GenericResponseUseCase_Factory INSTANCE = new GenericResponseUseCase_Factory();

    private InstanceHolder() {}
  }
}
