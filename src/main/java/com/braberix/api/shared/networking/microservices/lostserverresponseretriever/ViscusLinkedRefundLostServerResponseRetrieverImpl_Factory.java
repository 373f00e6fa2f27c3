/*
 * Creates ViscusLinkedRefundLostServerResponseRetrieverImpl instances on request. create captures
 * a Provider of MicroservicesInterface, and get() reads a layer from it and passes it to newInstance,
 * which just calls the retriever's constructor.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory implements Factory<ViscusLinkedRefundLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusLinkedRefundLostServerResponseRetrieverImpl get() {
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    // Only this method can build the factory, because the constructor is private. The Provider is stored
    // as is and is first read by get().
    return new ViscusLinkedRefundLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusLinkedRefundLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusLinkedRefundLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
