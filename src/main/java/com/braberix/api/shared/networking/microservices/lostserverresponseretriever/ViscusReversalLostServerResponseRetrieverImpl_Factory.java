/*
 * Creates ViscusReversalLostServerResponseRetrieverImpl objects. create keeps a Provider of
 * MicroservicesInterface, and get() takes a layer from it and builds the retriever through
 * newInstance. Nothing is read from the Provider until get() runs.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusReversalLostServerResponseRetrieverImpl_Factory implements Factory<ViscusReversalLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusReversalLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusReversalLostServerResponseRetrieverImpl get() {
    // Repeated calls give distinct retrievers, each built around the layer the Provider returns at that
    // moment.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusReversalLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusReversalLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusReversalLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusReversalLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
