/*
 * Creates ViscusLinkedRefundLostServerResponseRetrieverImpl instances on request. create captures
 * a g of MicroservicesInterface, and get() reads a layer from it and passes it to newInstance,
 * which just calls the retriever's constructor.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import ng.c;
import ng.g;

public final class ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory implements c<ViscusLinkedRefundLostServerResponseRetrieverImpl> {
  private final g<MicroservicesInterface> microServicesLayerProvider;

  private ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory(
      g<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusLinkedRefundLostServerResponseRetrieverImpl get() {
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory create(
      g<MicroservicesInterface> microServicesLayerProvider) {
    // Only this method can build the factory, because the constructor is private. The g is stored
    // as is and is first read by get().
    return new ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusLinkedRefundLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusLinkedRefundLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
