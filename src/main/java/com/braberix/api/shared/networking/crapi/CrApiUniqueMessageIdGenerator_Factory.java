/*
 * Builds a CrApiUniqueMessageIdGenerator by asking the stored g for a CurrentKSN on each get()
 * call and passing it to the constructor through newInstance. The g is only stored by create and
 * is first read when get() runs.
 */
package com.braberix.api.shared.networking.crapi;

import com.braberix.utils.crypto.ksn.CurrentKSN;

import ng.c;
import ng.g;

public final class CrApiUniqueMessageIdGenerator_Factory implements c<CrApiUniqueMessageIdGenerator> {
  private final g<CurrentKSN> currentKSNProvider;

  private CrApiUniqueMessageIdGenerator_Factory(g<CurrentKSN> currentKSNProvider) {
    this.currentKSNProvider = currentKSNProvider;
  }

  @Override
  public CrApiUniqueMessageIdGenerator get() {
    // Each call makes a new generator and fetches the CurrentKSN again.
    return newInstance(currentKSNProvider.get());
  }

  public static CrApiUniqueMessageIdGenerator_Factory create(
      g<CurrentKSN> currentKSNProvider) {
    return new CrApiUniqueMessageIdGenerator_Factory(currentKSNProvider);
  }

  public static CrApiUniqueMessageIdGenerator newInstance(CurrentKSN currentKSN) {
    return new CrApiUniqueMessageIdGenerator(currentKSN);
  }
}
