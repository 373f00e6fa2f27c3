/*
 * Builds ViscusCardPanLostServerResponseRetrieverImpl objects. The Provider passed to create is kept
 * unread until get(), which pulls a MicroservicesInterface from it and passes that through
 * newInstance to the constructor.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever;

import com.braberix.api.shared.networking.microservices.MicroservicesInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViscusCardPanLostServerResponseRetrieverImpl_Factory implements Factory<ViscusCardPanLostServerResponseRetrieverImpl> {
  private final Provider<MicroservicesInterface> microServicesLayerProvider;

  private ViscusCardPanLostServerResponseRetrieverImpl_Factory(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    this.microServicesLayerProvider = microServicesLayerProvider;
  }

  @Override
  public ViscusCardPanLostServerResponseRetrieverImpl get() {
    return newInstance(microServicesLayerProvider.get());
  }

  public static ViscusCardPanLostServerResponseRetrieverImpl_Factory create(
      Provider<MicroservicesInterface> microServicesLayerProvider) {
    // The constructor is private, so create is the only way to get this factory. It stores the Provider
    // without calling it, so no layer is fetched yet.
    return new ViscusCardPanLostServerResponseRetrieverImpl_Factory(microServicesLayerProvider);
  }

  public static ViscusCardPanLostServerResponseRetrieverImpl newInstance(
      MicroservicesInterface microServicesLayer) {
    return new ViscusCardPanLostServerResponseRetrieverImpl(microServicesLayer);
  }
}
