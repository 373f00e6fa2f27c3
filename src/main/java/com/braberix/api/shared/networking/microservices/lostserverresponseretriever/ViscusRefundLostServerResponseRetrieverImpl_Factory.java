/*
 * Supplies ViscusRefundLostServerResponseRetrieverImpl instances. The Provider of MicroservicesInterface
 * kept from create is read on each get(), and the layer it returns goes through newInstance into
 * the retriever's constructor. newInstance skips the Provider when a layer is already available.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusRefundLostServerResponseRetrieverImpl_Factory implements Factory<ViscusRefundLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusRefundLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusRefundLostServerResponseRetrieverImpl get() {
    // A fresh retriever is built each time, with no caching in the factory.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusRefundLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusRefundLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusRefundLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusRefundLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
