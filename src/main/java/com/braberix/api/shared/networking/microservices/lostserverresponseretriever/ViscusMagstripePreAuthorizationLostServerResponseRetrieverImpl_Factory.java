/*
 * Supplies ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl objects. A Provider of
 * MicroservicesInterface given to create is held in a final field, and every get() asks it for the
 * current layer and builds a retriever from it through newInstance. Callers with a layer in hand
 * can call newInstance themselves.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl_Factory implements Factory<ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl get() {
    // No instance is reused: each call fetches the layer and constructs a new retriever.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
