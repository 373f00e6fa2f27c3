/*
 * Supplies ViscusAuthorizationLostServerResponseRetrieverImpl instances. create stores a g of
 * MicroservicesInterface, and each get() takes a MicroservicesInterface from it and hands it to
 * newInstance, which runs the constructor. Code that already holds the layer can call newInstance
 * directly.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import ng.c;
import ng.g;

public final class ViscusAuthorizationLostServerResponseRetrieverImpl_Factory implements c<ViscusAuthorizationLostServerResponseRetrieverImpl> {
  private final g<MicroservicesInterface> microServicesLayerProvider;

  private ViscusAuthorizationLostServerResponseRetrieverImpl_Factory(
      g<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusAuthorizationLostServerResponseRetrieverImpl get() {
    // Nothing is cached, so every call builds a new retriever around whatever the g returns at
    // that moment.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusAuthorizationLostServerResponseRetrieverImpl_Factory create(
      g<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusAuthorizationLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusAuthorizationLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusAuthorizationLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
