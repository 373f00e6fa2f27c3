/*
 * Obtains a uuid String for a cloud financial request from the module. It can do this through
 * get(), which reads the request from a provider, or through the static provideRequestUuid with
 * the request supplied. A null uuid from the module throws NullPointerException instead of being
 * passed on.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideRequestUuidFactory implements Factory<String> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudFinancialRequest> requestProvider;

  private OperationRequestFactoryModule_ProvideRequestUuidFactory(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static OperationRequestFactoryModule_ProvideRequestUuidFactory create(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider) {
    return new OperationRequestFactoryModule_ProvideRequestUuidFactory(module, requestProvider);
  }

  public static String provideRequestUuid(OperationRequestFactoryModule module,
      CloudFinancialRequest request) {
    // Checks only the returned uuid; whether a null request is accepted depends on the module.
    return Preconditions.checkNotNullFromProvides(module.provideRequestUuid(request));
  }

  @Override
  public String get() {
    // Reads the request afresh on every get(), so a provider yielding different requests yields
    // different uuids.
    return provideRequestUuid(module, requestProvider.get());
  }
}
