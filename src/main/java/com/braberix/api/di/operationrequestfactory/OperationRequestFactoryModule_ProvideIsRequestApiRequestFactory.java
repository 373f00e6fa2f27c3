/*
 * Exposes the module's boolean "is API request" decision for a request. It works through a
 * provider-backed get() or a static call that takes the request directly.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideIsRequestApiRequestFactory implements Factory<Boolean> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudFinancialRequest> requestProvider;

  private OperationRequestFactoryModule_ProvideIsRequestApiRequestFactory(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static OperationRequestFactoryModule_ProvideIsRequestApiRequestFactory create(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    return new OperationRequestFactoryModule_ProvideIsRequestApiRequestFactory(module, requestProvider);
  }

  public static boolean provideIsRequestApiRequest(OperationRequestFactoryModule module,
      CloudFinancialRequest request) {
    // No null check here, unlike the other providers, since the module returns a primitive.
    return module.provideIsRequestApiRequest(request);
  }

  @Override
  public Boolean get() {
    // Calls the request provider once per get() and boxes the boolean result into a Boolean.
    return provideIsRequestApiRequest(module, requestProvider.get());
  }
}
