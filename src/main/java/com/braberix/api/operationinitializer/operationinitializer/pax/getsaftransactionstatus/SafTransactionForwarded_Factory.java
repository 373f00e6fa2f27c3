/*
 * Creates SafTransactionForwarded objects, each wrapping the SafTransactionRetrofit value taken
 * from the stored Provider source at the moment get is called.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus;

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafTransactionForwarded_Factory implements Factory<SafTransactionForwarded> {
  private final Provider<SafTransactionRetrofit> safTransactionRetrofitProvider;

  private SafTransactionForwarded_Factory(
      Provider<SafTransactionRetrofit> safTransactionRetrofitProvider) {
    this.safTransactionRetrofitProvider = safTransactionRetrofitProvider;
  }

  @Override
  public SafTransactionForwarded get() {
    // No instance is kept here, so each get call builds a new SafTransactionForwarded.
    return newInstance(safTransactionRetrofitProvider.get());
  }

  public static SafTransactionForwarded_Factory create(
      Provider<SafTransactionRetrofit> safTransactionRetrofitProvider) {
    return new SafTransactionForwarded_Factory(safTransactionRetrofitProvider);
  }

  /**
   * Static path for callers that already hold the client and need no Provider source.
   */
  public static SafTransactionForwarded newInstance(
      SafTransactionRetrofit safTransactionRetrofit) {
    return new SafTransactionForwarded(safTransactionRetrofit);
  }
}
