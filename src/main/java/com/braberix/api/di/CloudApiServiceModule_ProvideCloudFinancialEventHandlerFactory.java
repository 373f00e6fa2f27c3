/*
 * Supplies the CloudFinancialEventHandler interface by passing a CloudFinancialEventHandlerImpl to
 * the module's provideCloudFinancialEventHandler(). The component calls create() with the module
 * and a provider for the implementation. Each get() first obtains an implementation from that
 * provider, then lets the module produce the interface value from it.
 */
package com.braberix.api.di;

import com.braberix.api.cloud.application.CloudFinancialEventHandlerImpl;
import com.braberix.api.cloud.domain.CloudFinancialEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CloudApiServiceModule_ProvideCloudFinancialEventHandlerFactory implements Factory<CloudFinancialEventHandler> {
  private final CloudApiServiceModule module;

  /**
   * This provider is consulted on every get(), so whether a fresh implementation is built per call
   * depends on how it is scoped.
   */
  private final Provider<CloudFinancialEventHandlerImpl> cloudFinancialEventHandlerImplProvider;

  private CloudApiServiceModule_ProvideCloudFinancialEventHandlerFactory(
      CloudApiServiceModule module,
      Provider<CloudFinancialEventHandlerImpl> cloudFinancialEventHandlerImplProvider) {
    this.module = module;
    this.cloudFinancialEventHandlerImplProvider = cloudFinancialEventHandlerImplProvider;
  }

  @Override
  public CloudFinancialEventHandler get() {
    return provideCloudFinancialEventHandler(module, cloudFinancialEventHandlerImplProvider.get());
  }

  public static CloudApiServiceModule_ProvideCloudFinancialEventHandlerFactory create(
      CloudApiServiceModule module,
      Provider<CloudFinancialEventHandlerImpl> cloudFinancialEventHandlerImplProvider) {
    return new CloudApiServiceModule_ProvideCloudFinancialEventHandlerFactory(module, cloudFinancialEventHandlerImplProvider);
  }

  public static CloudFinancialEventHandler provideCloudFinancialEventHandler(
      CloudApiServiceModule instance,
      CloudFinancialEventHandlerImpl cloudFinancialEventHandlerImpl) {
    // Null results from the module method are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCloudFinancialEventHandler(cloudFinancialEventHandlerImpl));
  }
}
