/*
 * Picks a Charset for a Device by asking ConnectionModule.provideEncoding, with the Device fetched
 * from deviceProvider on each call.
 */
package com.braberix.api.di;

import com.braberix.api.shared.Device;

import java.nio.charset.Charset;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectionModule_ProvideEncodingFactory implements Factory<Charset> {
  private final ConnectionModule module;

  private final Provider<Device> deviceProvider;

  private ConnectionModule_ProvideEncodingFactory(ConnectionModule module,
      Provider<Device> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public Charset get() {
    // The device is resolved again on every get(), so a provider that returns a different Device
    // can change the resulting Charset.
    return provideEncoding(module, deviceProvider.get());
  }

  public static ConnectionModule_ProvideEncodingFactory create(ConnectionModule module,
      Provider<Device> deviceProvider) {
    return new ConnectionModule_ProvideEncodingFactory(module, deviceProvider);
  }

  public static Charset provideEncoding(ConnectionModule instance, Device device) {
    // The Charset the module chooses passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideEncoding(device));
  }
}
