/*
 * Supplies a CrApiUniqueMessageIdGenerator that ResponseModule builds from an IPed. get() first
 * takes an IPed from pedProvider, then hands it and the module to the static method, which calls
 * the module and passes its result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator;
import com.pax.dal.IPed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResponseModule_ProvideCrApiUniqueMessageIdGeneratorFactory implements Factory<CrApiUniqueMessageIdGenerator> {
  private final ResponseModule module;

  private final Provider<IPed> pedProvider;

  private ResponseModule_ProvideCrApiUniqueMessageIdGeneratorFactory(ResponseModule module,
      Provider<IPed> pedProvider) {
    this.module = module;
    this.pedProvider = pedProvider;
  }

  @Override
  public CrApiUniqueMessageIdGenerator get() {
    // A fresh IPed is fetched on every get(), so the generator is built from whatever pedProvider
    // returns at that moment. No result is stored in this class.
    return provideCrApiUniqueMessageIdGenerator(module, pedProvider.get());
  }

  public static ResponseModule_ProvideCrApiUniqueMessageIdGeneratorFactory create(
      ResponseModule module, Provider<IPed> pedProvider) {
    return new ResponseModule_ProvideCrApiUniqueMessageIdGeneratorFactory(module, pedProvider);
  }

  public static CrApiUniqueMessageIdGenerator provideCrApiUniqueMessageIdGenerator(
      ResponseModule instance, IPed ped) {
    return Preconditions.checkNotNullFromProvides(instance.provideCrApiUniqueMessageIdGenerator(ped));
  }
}
