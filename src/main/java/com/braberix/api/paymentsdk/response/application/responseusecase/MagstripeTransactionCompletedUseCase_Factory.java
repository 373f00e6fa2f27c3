/*
 * Supplies MagstripeTransactionCompletedUseCase objects that need no dependencies: get() and
 * newInstance() each construct a new use case, while create() returns one shared factory.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import dagger.internal.Factory;

public final class MagstripeTransactionCompletedUseCase_Factory implements Factory<MagstripeTransactionCompletedUseCase> {
  @Override
  public MagstripeTransactionCompletedUseCase get() {
    return newInstance();
  }

  public static MagstripeTransactionCompletedUseCase_Factory create() {
    // Always returns the same factory, built once in the holder's static initialiser the first
    // time it is touched.
    return InstanceHolder.INSTANCE;
  }

  public static MagstripeTransactionCompletedUseCase newInstance() {
    return new MagstripeTransactionCompletedUseCase();
  }

  public static final class InstanceHolder {
    static final MagstripeTransactionCompletedUseCase_Factory INSTANCE = new MagstripeTransactionCompletedUseCase_Factory();

    private InstanceHolder() {}
  }
}
