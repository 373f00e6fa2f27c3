/*
 * Produces ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl objects. The factory holds one
 * Provider of MicroservicesInterface from create, and each get() reads a layer from it and builds a
 * retriever through newInstance. newInstance also serves callers that already have the layer.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl_Factory implements Factory<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl get() {
    // A new retriever is made on every call, and the layer is fetched again each time, not
    // remembered.
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    return new ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
