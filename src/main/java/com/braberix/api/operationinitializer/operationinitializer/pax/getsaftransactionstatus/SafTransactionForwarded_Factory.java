/*
 * Creates SafTransactionForwarded objects, each wrapping the SafTransactionRetrofit value taken
 * from the stored g source at the moment get is called.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus;

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit;

import ng.c;
import ng.g;

public final class SafTransactionForwarded_Factory implements c<SafTransactionForwarded> {
  private final g<SafTransactionRetrofit> safTransactionRetrofitProvider;

  private SafTransactionForwarded_Factory(
      g<SafTransactionRetrofit> safTransactionRetrofitProvider) {
    this.safTransactionRetrofitProvider = safTransactionRetrofitProvider;
  }

  @Override
  public SafTransactionForwarded get() {
    // No instance is kept here, so each get call builds a new SafTransactionForwarded.
    return newInstance(safTransactionRetrofitProvider.get());
  }

  public static SafTransactionForwarded_Factory create(
      g<SafTransactionRetrofit> safTransactionRetrofitProvider) {
    return new SafTransactionForwarded_Factory(safTransactionRetrofitProvider);
  }

  /**
   * Static path for callers that already hold the client and need no g source.
   */
  public static SafTransactionForwarded newInstance(
      SafTransactionRetrofit safTransactionRetrofit) {
    return new SafTransactionForwarded(safTransactionRetrofit);
  }
}
