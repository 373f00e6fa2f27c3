/*
 * Obtains the List<Device> returned by ConnectionManagerModule.provideFoundDevices for the module
 * given to create.
 */
package com.braberix.api.di;

import com.braberix.api.shared.Device;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionManagerModule_ProvideFoundDevicesFactory implements Factory<List<Device>> {
  private final ConnectionManagerModule module;

  private ConnectionManagerModule_ProvideFoundDevicesFactory(ConnectionManagerModule module) {
    this.module = module;
  }

  @Override
  public List<Device> get() {
    // The list is fetched again on every call, so any sharing or copying of the list depends on
    // the module.
    return provideFoundDevices(module);
  }

  public static ConnectionManagerModule_ProvideFoundDevicesFactory create(
      ConnectionManagerModule module) {
    return new ConnectionManagerModule_ProvideFoundDevicesFactory(module);
  }

  public static List<Device> provideFoundDevices(ConnectionManagerModule instance) {
    // The module's list passes through Preconditions.checkNotNullFromProvides before the caller receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideFoundDevices());
  }
}
