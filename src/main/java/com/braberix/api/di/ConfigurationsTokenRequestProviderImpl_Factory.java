/*
 * Creates ConfigurationsTokenRequestProviderImpl objects, which need no dependencies. Every caller
 * of create shares one factory object.
 */
package com.braberix.api.di;

import dagger.internal.Factory;

public final class ConfigurationsTokenRequestProviderImpl_Factory implements Factory<ConfigurationsTokenRequestProviderImpl> {
  @Override
  public ConfigurationsTokenRequestProviderImpl get() {
    return newInstance();
  }

  public static ConfigurationsTokenRequestProviderImpl_Factory create() {
    // No new factory is allocated here, because every call returns the same
    // InstanceHolder.INSTANCE.
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationsTokenRequestProviderImpl newInstance() {
    return new ConfigurationsTokenRequestProviderImpl();
  }

  /**
   * INSTANCE is built once, when the JVM first initializes this holder class, which happens on the
   * first create call.
   */
  public static final class InstanceHolder {
    static final ConfigurationsTokenRequestProviderImpl_Factory INSTANCE = new ConfigurationsTokenRequestProviderImpl_Factory();

    private InstanceHolder() {}
  }
}
