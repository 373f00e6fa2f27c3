/*
 * Builds EnterPin objects from five suppliers held in final fields. Since the constructor is
 * private, create is the only way to obtain a factory, while newInstance builds an EnterPin
 * directly from values already resolved.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt;

import android.content.Context;

import com.braberix.api.shared.TerminalType;
import com.braberix.utils.crypto.CryptoLibraryState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnterPin_Factory implements Factory<EnterPin> {
  private final Provider<Context> contextProvider;

  private final Provider<CryptoLibraryState> cryptoProvider;

  private final Provider<String> expectedPinLengthProvider;

  private final Provider<Integer> timeOutProvider;

  private final Provider<TerminalType> deviceProvider;

  private EnterPin_Factory(Provider<Context> contextProvider,
      Provider<CryptoLibraryState> cryptoProvider,
      Provider<String> expectedPinLengthProvider, Provider<Integer> timeOutProvider,
      Provider<TerminalType> deviceProvider) {
    this.contextProvider = contextProvider;
    this.cryptoProvider = cryptoProvider;
    this.expectedPinLengthProvider = expectedPinLengthProvider;
    this.timeOutProvider = timeOutProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public EnterPin get() {
    // Each supplier is read afresh on every call, in constructor order, so two calls can yield
    // EnterPins with different values. The Integer timeout is unboxed into an int here, so a null
    // from its supplier throws NullPointerException.
    return newInstance(contextProvider.get(), cryptoProvider.get(), expectedPinLengthProvider.get(), timeOutProvider.get(), deviceProvider.get());
  }

  public static EnterPin_Factory create(Provider<Context> contextProvider,
      Provider<CryptoLibraryState> cryptoProvider,
      Provider<String> expectedPinLengthProvider, Provider<Integer> timeOutProvider,
      Provider<TerminalType> deviceProvider) {
    return new EnterPin_Factory(contextProvider, cryptoProvider, expectedPinLengthProvider, timeOutProvider, deviceProvider);
  }

  /**
   * Takes plain values and skips the suppliers; get() delegates here after reading them.
   */
  public static EnterPin newInstance(Context context, CryptoLibraryState crypto,
      String expectedPinLength, int timeOut, TerminalType device) {
    return new EnterPin(context, crypto, expectedPinLength, timeOut, device);
  }
}
