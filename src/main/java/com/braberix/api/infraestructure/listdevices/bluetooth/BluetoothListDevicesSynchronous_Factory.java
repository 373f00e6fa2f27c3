/*
 * Builds BluetoothListDevicesSynchronous objects from a BluetoothAdapter alone. Each get() asks
 * the stored Provider for an adapter and wraps it in a new lister.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothListDevicesSynchronous_Factory implements Factory<BluetoothListDevicesSynchronous> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private BluetoothListDevicesSynchronous_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static BluetoothListDevicesSynchronous_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new BluetoothListDevicesSynchronous_Factory(bluetoothAdapterProvider);
  }

  public static BluetoothListDevicesSynchronous newInstance(BluetoothAdapter bluetoothAdapter) {
    return new BluetoothListDevicesSynchronous(bluetoothAdapter);
  }

  @Override
  public BluetoothListDevicesSynchronous get() {
    // Throws NullPointerException if create was given a null Provider.
    return newInstance(bluetoothAdapterProvider.get());
  }
}
