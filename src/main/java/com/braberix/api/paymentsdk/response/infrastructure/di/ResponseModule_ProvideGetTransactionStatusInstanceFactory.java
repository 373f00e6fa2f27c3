/*
 * Supplies a MicroservicesInterface from ResponseModule via provideGetTransactionStatusInstance.
 * get() takes no inputs and delegates to the static method, which calls the module and passes the
 * result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideGetTransactionStatusInstanceFactory implements Factory<MicroservicesInterface> {
  private final ResponseModule module;

  private ResponseModule_ProvideGetTransactionStatusInstanceFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public MicroservicesInterface get() {
    return provideGetTransactionStatusInstance(module);
  }

  public static ResponseModule_ProvideGetTransactionStatusInstanceFactory create(
      ResponseModule module) {
    return new ResponseModule_ProvideGetTransactionStatusInstanceFactory(module);
  }

  /**
   * The module decides whether each call yields a new instance or a shared one; this class keeps
   * no copy.
   */
  public static MicroservicesInterface provideGetTransactionStatusInstance(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetTransactionStatusInstance());
  }
}
