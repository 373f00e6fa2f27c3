/*
 * Builds ViscusPaymentLostServerResponseRetrieverImpl objects. create wraps a g of
 * MicroservicesInterface, and get() reads a layer from that g and passes it to newInstance, which
 * calls the retriever's constructor. The layer is fetched on each get(), not when the factory is
 * made.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import ng.c;
import ng.g;

public final class ViscusPaymentLostServerResponseRetrieverImpl_Factory implements c<ViscusPaymentLostServerResponseRetrieverImpl> {
  private final g<MicroservicesInterface> microServicesLayerProvider;

  private ViscusPaymentLostServerResponseRetrieverImpl_Factory(
      g<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusPaymentLostServerResponseRetrieverImpl get() {
    // Every call returns a separate retriever instance.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusPaymentLostServerResponseRetrieverImpl_Factory create(
      g<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusPaymentLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusPaymentLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusPaymentLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
