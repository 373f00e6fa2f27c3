/*
 * Builds a CrApiUniqueMessageIdGenerator by asking the stored Provider for a CurrentKSN on each get()
 * call and passing it to the constructor through newInstance. The Provider is only stored by create and
 * is first read when get() runs.
 */
package com.braberix.api.shared.networking.crapi;

import com.braberix.utils.crypto.ksn.CurrentKSN;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CrApiUniqueMessageIdGenerator_Factory implements Factory<CrApiUniqueMessageIdGenerator> {
  private final Provider<CurrentKSN> currentKSNProvider;

  private CrApiUniqueMessageIdGenerator_Factory(Provider<CurrentKSN> currentKSNProvider) {
    this.currentKSNProvider = currentKSNProvider;
  }

  @Override
  public CrApiUniqueMessageIdGenerator get() {
    // Each call makes a new generator and fetches the CurrentKSN again.
    return newInstance(currentKSNProvider.get());
  }

  public static CrApiUniqueMessageIdGenerator_Factory create(
      Provider<CurrentKSN> currentKSNProvider) {
    return new CrApiUniqueMessageIdGenerator_Factory(currentKSNProvider);
  }

  public static CrApiUniqueMessageIdGenerator newInstance(CurrentKSN currentKSN) {
    return new CrApiUniqueMessageIdGenerator(currentKSN);
  }
}
