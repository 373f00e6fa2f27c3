/*
 * Builds ConfigurationsComponentHolder around a ConfigurationsComponent.Factory obtained from a
 * provider. create() stores the provider, and get() resolves the component factory on each call
 * and hands it to newInstance(). Every holder built here therefore wraps whatever factory that
 * provider returns.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigurationsComponentHolder_Factory implements Factory<ConfigurationsComponentHolder> {
  /**
   * Holds a provider of the nested ConfigurationsComponent.Factory type rather than of a
   * component, so this class never builds a component itself.
   */
  private final Provider<ConfigurationsComponent.Factory> configurationsComponentFactoryProvider;

  private ConfigurationsComponentHolder_Factory(
      Provider<ConfigurationsComponent.Factory> configurationsComponentFactoryProvider) {
    this.configurationsComponentFactoryProvider = configurationsComponentFactoryProvider;
  }

  @Override
  public ConfigurationsComponentHolder get() {
    return newInstance(configurationsComponentFactoryProvider.get());
  }

  public static ConfigurationsComponentHolder_Factory create(
      Provider<ConfigurationsComponent.Factory> configurationsComponentFactoryProvider) {
    return new ConfigurationsComponentHolder_Factory(configurationsComponentFactoryProvider);
  }

  public static ConfigurationsComponentHolder newInstance(
      ConfigurationsComponent.Factory configurationsComponentFactory) {
    return new ConfigurationsComponentHolder(configurationsComponentFactory);
  }
}
