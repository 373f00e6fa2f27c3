/*
 * Builds ContactlessAuthorizationResponseUseCase objects from an AID source and an EmvBridge
 * source kept by the factory. create() stores the sources, and each get() reads both and hands
 * them to newInstance().
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.emv.EmvBridge;
import com.braberix.api.shared.tlv.AID;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactlessAuthorizationResponseUseCase_Factory implements Factory<ContactlessAuthorizationResponseUseCase> {
  private final Provider<AID> aidProvider;

  private final Provider<EmvBridge> emvBridgeProvider;

  private ContactlessAuthorizationResponseUseCase_Factory(Provider<AID> aidProvider,
      Provider<EmvBridge> emvBridgeProvider) {
    this.aidProvider = aidProvider;
    this.emvBridgeProvider = emvBridgeProvider;
  }

  @Override
  public ContactlessAuthorizationResponseUseCase get() {
    // Nothing is cached, so two calls give two separate use cases, each built from fresh reads of
    // both sources.
    return newInstance(aidProvider.get(), emvBridgeProvider.get());
  }

  public static ContactlessAuthorizationResponseUseCase_Factory create(Provider<AID> aidProvider,
      Provider<EmvBridge> emvBridgeProvider) {
    return new ContactlessAuthorizationResponseUseCase_Factory(aidProvider, emvBridgeProvider);
  }

  /**
   * Can be called directly with values already at hand, without going through the stored sources.
   */
  public static ContactlessAuthorizationResponseUseCase newInstance(AID aid, EmvBridge emvBridge) {
    return new ContactlessAuthorizationResponseUseCase(aid, emvBridge);
  }
}
