/*
 * Supplies ViscusRefundLostServerResponseRetrieverImpl instances. The g of MicroservicesInterface
 * kept from create is read on each get(), and the layer it returns goes through newInstance into
 * the retriever's constructor. newInstance skips the g when a layer is already available.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import ng.c;
import ng.g;

public final class ViscusRefundLostServerResponseRetrieverImpl_Factory implements c<ViscusRefundLostServerResponseRetrieverImpl> {
  private final g<MicroservicesInterface> microServicesLayerProvider;

  private ViscusRefundLostServerResponseRetrieverImpl_Factory(
      g<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusRefundLostServerResponseRetrieverImpl get() {
    // A fresh retriever is built each time, with no caching in the factory.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusRefundLostServerResponseRetrieverImpl_Factory create(
      g<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusRefundLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusRefundLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusRefundLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
