/*
 * Supplies a Clock from the ConfigurationsModuleProviders.INSTANCE object. No module needs to be
 * passed in, so one factory instance kept in InstanceHolder serves all callers.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.time.Clock;

public final class ConfigurationsModuleProviders_ProvideClockFactory implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideClock();
  }

  public static ConfigurationsModuleProviders_ProvideClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideClock() {
    // A null Clock from the module fails with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ConfigurationsModuleProviders.INSTANCE.provideClock());
  }

  public static final class InstanceHolder {
    static final ConfigurationsModuleProviders_ProvideClockFactory INSTANCE = new ConfigurationsModuleProviders_ProvideClockFactory();

    private InstanceHolder() {}
  }
}
