/*
 * Derives the Operations value for a cloud financial request through the module. It can do this
 * through get(), using a request provider, or through the static provideRequestOperations with the
 * request in hand. A null result from the module is turned into a NullPointerException rather than
 * being returned.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;
import com.braberix.api.shared.operations.Operations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideRequestOperationsFactory implements Factory<Operations> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudFinancialRequest> requestProvider;

  private OperationRequestFactoryModule_ProvideRequestOperationsFactory(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static OperationRequestFactoryModule_ProvideRequestOperationsFactory create(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    return new OperationRequestFactoryModule_ProvideRequestOperationsFactory(module, requestProvider);
  }

  public static Operations provideRequestOperations(OperationRequestFactoryModule module,
      CloudFinancialRequest request) {
    // The null check covers the module's return value, not the request argument.
    return Preconditions.checkNotNullFromProvides(module.provideRequestOperations(request));
  }

  @Override
  public Operations get() {
    // One call to the request provider per get(); nothing is cached between calls.
    return provideRequestOperations(module, requestProvider.get());
  }
}
