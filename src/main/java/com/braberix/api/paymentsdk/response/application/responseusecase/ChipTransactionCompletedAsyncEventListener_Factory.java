/*
 * Builds ChipTransactionCompletedAsyncEventListener objects from two stored sources, one for AID
 * and one for EmvBridge. create() wraps the sources in a new factory. Each get() then takes a
 * value from each source and passes both to newInstance(), which calls the listener constructor.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.emv.EmvBridge;
import com.braberix.api.shared.tlv.AID;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChipTransactionCompletedAsyncEventListener_Factory implements Factory<ChipTransactionCompletedAsyncEventListener> {
  private final Provider<AID> aidProvider;

  private final Provider<EmvBridge> emvBridgeProvider;

  private ChipTransactionCompletedAsyncEventListener_Factory(Provider<AID> aidProvider,
      Provider<EmvBridge> emvBridgeProvider) {
    this.aidProvider = aidProvider;
    this.emvBridgeProvider = emvBridgeProvider;
  }

  @Override
  public ChipTransactionCompletedAsyncEventListener get() {
    // Both sources are read on every call and nothing is cached, so each listener gets whatever
    // the sources return at that moment.
    return newInstance(aidProvider.get(), emvBridgeProvider.get());
  }

  /**
   * The arguments are not checked for null; a null source only fails later, when get()
   * dereferences it.
   */
  public static ChipTransactionCompletedAsyncEventListener_Factory create(
      Provider<AID> aidProvider, Provider<EmvBridge> emvBridgeProvider) {
    return new ChipTransactionCompletedAsyncEventListener_Factory(aidProvider, emvBridgeProvider);
  }

  public static ChipTransactionCompletedAsyncEventListener newInstance(AID aid,
      EmvBridge emvBridge) {
    return new ChipTransactionCompletedAsyncEventListener(aid, emvBridge);
  }
}
