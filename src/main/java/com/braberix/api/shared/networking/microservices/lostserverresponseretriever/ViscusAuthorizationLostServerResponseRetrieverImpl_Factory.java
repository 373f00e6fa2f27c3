/*
 * Supplies ViscusAuthorizationLostServerResponseRetrieverImpl instances. create stores a Provider of
 * MicroservicesInterface, and each get() takes a MicroservicesInterface from it and hands it to
 * newInstance, which runs the constructor. Code that already holds the layer can call newInstance
 * directly.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusAuthorizationLostServerResponseRetrieverImpl_Factory implements Factory<ViscusAuthorizationLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusAuthorizationLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusAuthorizationLostServerResponseRetrieverImpl get() {
    // Nothing is cached, so every call builds a new retriever around whatever the Provider returns at
    // that moment.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusAuthorizationLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusAuthorizationLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusAuthorizationLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusAuthorizationLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
