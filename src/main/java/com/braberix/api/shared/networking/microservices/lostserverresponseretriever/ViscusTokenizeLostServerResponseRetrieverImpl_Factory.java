/*
 * Produces ViscusTokenizeLostServerResponseRetrieverImpl objects. create stores a Provider of
 * MicroservicesInterface, and each get() draws a layer from it and passes that through newInstance
 * to the constructor. Code that already holds a layer can call newInstance directly.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusTokenizeLostServerResponseRetrieverImpl_Factory implements Factory<ViscusTokenizeLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusTokenizeLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusTokenizeLostServerResponseRetrieverImpl get() {
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusTokenizeLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    // The constructor is private, so this is the only entry point. It holds the Provider without calling
    // it until get().
    return new ViscusTokenizeLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusTokenizeLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusTokenizeLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
