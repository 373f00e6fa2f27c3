/*
 * Supplies ScreenUtils through the module's provideScreenUtils(). create() binds the module once,
 * and each get() forwards to the static provideScreenUtils(), which callers holding a module can
 * also use directly.
 */
package com.braberix.api.di;

import com.braberix.api.shared.ScreenUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideScreenUtilsFactory implements Factory<ScreenUtils> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideScreenUtilsFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public ScreenUtils get() {
    return provideScreenUtils(module);
  }

  public static CloudApiServiceModule_ProvideScreenUtilsFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideScreenUtilsFactory(module);
  }

  public static ScreenUtils provideScreenUtils(CloudApiServiceModule instance) {
    // A null ScreenUtils is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideScreenUtils());
  }
}
