/*
 * Supplies an Android Context from ConfigurationsModuleProviders.INSTANCE.provideContext(). It
 * needs no inputs, so every create() returns the single factory kept in InstanceHolder.
 */
package com.braberix.api.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationsModuleProviders_ProvideContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideContext();
  }

  public static ConfigurationsModuleProviders_ProvideContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Context provideContext() {
    // Rejects a null Context with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideContext());
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this field once, on first access, which happens when create() first
     * runs.
     */
    static final ConfigurationsModuleProviders_ProvideContextFactory INSTANCE = new ConfigurationsModuleProviders_ProvideContextFactory();

    private InstanceHolder() {}
  }
}
