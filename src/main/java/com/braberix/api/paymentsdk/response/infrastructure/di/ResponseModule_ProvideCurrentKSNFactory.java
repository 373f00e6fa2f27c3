/*
 * Supplies a UniqueMessageIdRetriever that ResponseModule builds from an IPed, by way of
 * provideCurrentKSN. Each get() takes an IPed from pedProvider and passes it, with the module, to
 * the static method, whose module result goes through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;
import com.pax.dal.IPed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResponseModule_ProvideCurrentKSNFactory implements Factory<UniqueMessageIdRetriever> {
  private final ResponseModule module;

  private final Provider<IPed> pedProvider;

  private ResponseModule_ProvideCurrentKSNFactory(ResponseModule module, Provider<IPed> pedProvider) {
    this.module = module;
    this.pedProvider = pedProvider;
  }

  @Override
  public UniqueMessageIdRetriever get() {
    // No value is kept between calls, so two get() calls may build from different IPed objects.
    return provideCurrentKSN(module, pedProvider.get());
  }

  public static ResponseModule_ProvideCurrentKSNFactory create(ResponseModule module,
      Provider<IPed> pedProvider) {
    return new ResponseModule_ProvideCurrentKSNFactory(module, pedProvider);
  }

  public static UniqueMessageIdRetriever provideCurrentKSN(ResponseModule instance, IPed ped) {
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentKSN(ped));
  }
}
