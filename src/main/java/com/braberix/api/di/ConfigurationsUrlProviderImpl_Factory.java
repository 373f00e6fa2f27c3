/*
 * Creates ConfigurationsUrlProviderImpl objects with no dependencies. All callers of create share
 * one factory object.
 */
package com.braberix.api.di;

import dagger.internal.Factory;

public final class ConfigurationsUrlProviderImpl_Factory implements Factory<ConfigurationsUrlProviderImpl> {
  @Override
  public ConfigurationsUrlProviderImpl get() {
    return newInstance();
  }

  public static ConfigurationsUrlProviderImpl_Factory create() {
    // Every call returns the same factory held in InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationsUrlProviderImpl newInstance() {
    return new ConfigurationsUrlProviderImpl();
  }

  /**
   * The factory is made only when this holder class is first initialized.
   */
  public static final class InstanceHolder {
    static final ConfigurationsUrlProviderImpl_Factory INSTANCE = new ConfigurationsUrlProviderImpl_Factory();

    private InstanceHolder() {}
  }
}
