/*
 * Supplies the CryptoLibraryState held by a ResponseModule. get() goes through the static
 * provideCryptoLibraryState, which calls the module and passes the result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.utils.crypto.CryptoLibraryState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideCryptoLibraryStateFactory implements Factory<CryptoLibraryState> {
  private final ResponseModule module;

  private ResponseModule_ProvideCryptoLibraryStateFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public CryptoLibraryState get() {
    return provideCryptoLibraryState(module);
  }

  public static ResponseModule_ProvideCryptoLibraryStateFactory create(ResponseModule module) {
    return new ResponseModule_ProvideCryptoLibraryStateFactory(module);
  }

  /**
   * This method is static, so the value can be had from a module without building a factory; get()
   * uses this same path with its stored module.
   */
  public static CryptoLibraryState provideCryptoLibraryState(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCryptoLibraryState());
  }
}
