/*
 * Builds ViscusPaymentLostServerResponseRetrieverImpl objects. create wraps a Provider of
 * MicroservicesInterface, and get() reads a layer from that Provider and passes it to newInstance, which
 * calls the retriever's constructor. The layer is fetched on each get(), not when the factory is
 * made.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusPaymentLostServerResponseRetrieverImpl_Factory implements Factory<ViscusPaymentLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusPaymentLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusPaymentLostServerResponseRetrieverImpl get() {
    // Every call returns a separate retriever instance.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusPaymentLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusPaymentLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusPaymentLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusPaymentLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
