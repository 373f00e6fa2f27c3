/*
 * Supplies the Android PowerManager through the module's providePowerManager(). create() keeps the
 * module and get() calls the static helper each time, so the module decides where the PowerManager
 * comes from.
 */
package com.braberix.api.di;

import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvidePowerManagerFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public PowerManager get() {
    return providePowerManager(module);
  }

  public static CloudApiServiceModule_ProvidePowerManagerFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvidePowerManagerFactory(module);
  }

  public static PowerManager providePowerManager(CloudApiServiceModule instance) {
    // If the module yields null, this throws a NullPointerException instead of injecting it.
    return Preconditions.checkNotNullFromProvides(instance.providePowerManager());
  }
}
