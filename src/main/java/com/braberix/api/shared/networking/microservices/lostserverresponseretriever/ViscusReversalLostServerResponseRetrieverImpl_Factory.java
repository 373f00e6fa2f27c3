/*
 * Creates ViscusReversalLostServerResponseRetrieverImpl objects. create keeps a g of
 * MicroservicesInterface, and get() takes a layer from it and builds the retriever through
 * newInstance. Nothing is read from the g until get() runs.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import ng.c;
import ng.g;

public final class ViscusReversalLostServerResponseRetrieverImpl_Factory implements c<ViscusReversalLostServerResponseRetrieverImpl> {
  private final g<MicroservicesInterface> microServicesLayerProvider;

  private ViscusReversalLostServerResponseRetrieverImpl_Factory(
      g<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusReversalLostServerResponseRetrieverImpl get() {
    // Repeated calls give distinct retrievers, each built around the layer the g returns at that
    // moment.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusReversalLostServerResponseRetrieverImpl_Factory create(
      g<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusReversalLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusReversalLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusReversalLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
