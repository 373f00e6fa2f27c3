/*
 * Obtains a transaction id String for a cloud financial request from the module. It can do this
 * through a provider-backed get() or through the static provideTransactionId with the request
 * given directly. A null id from the module throws NullPointerException.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideTransactionIdFactory implements Factory<String> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudFinancialRequest> requestProvider;

  private OperationRequestFactoryModule_ProvideTransactionIdFactory(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static OperationRequestFactoryModule_ProvideTransactionIdFactory create(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    return new OperationRequestFactoryModule_ProvideTransactionIdFactory(module, requestProvider);
  }

  public static String provideTransactionId(OperationRequestFactoryModule module,
      CloudFinancialRequest request) {
    // The result shares the String type with the request uuid, so callers tell the two apart only
    // by which helper they call.
    return Preconditions.checkNotNullFromProvides(module.provideTransactionId(request));
  }

  @Override
  public String get() {
    // One provider call and one module call per get(); results are not remembered.
    return provideTransactionId(module, requestProvider.get());
  }
}
