/*
 * Supplies the Hapi object by calling the module's provideHapi(). create() keeps the module and
 * every get() repeats that call, which leaves any single-instance behavior to the module.
 */
package com.braberix.api.di;

import com.braberix.api.Hapi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideHapiFactory implements Factory<Hapi> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideHapiFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public Hapi get() {
    return provideHapi(module);
  }

  public static CloudApiServiceModule_ProvideHapiFactory create(CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideHapiFactory(module);
  }

  public static Hapi provideHapi(CloudApiServiceModule instance) {
    // A null result fails at once with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHapi());
  }
}
