/*
 * Builds BluetoothListDevicesSynchronous objects from a BluetoothAdapter alone. Each get() asks
 * the stored g for an adapter and wraps it in a new lister.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import android.bluetooth.BluetoothAdapter;

import ng.c;
import ng.g;

public final class BluetoothListDevicesSynchronous_Factory implements c<BluetoothListDevicesSynchronous> {
  private final g<BluetoothAdapter> bluetoothAdapterProvider;

  private BluetoothListDevicesSynchronous_Factory(g<BluetoothAdapter> bluetoothAdapterProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static BluetoothListDevicesSynchronous_Factory create(
      g<BluetoothAdapter> bluetoothAdapterProvider) {
    return new BluetoothListDevicesSynchronous_Factory(bluetoothAdapterProvider);
  }

  public static BluetoothListDevicesSynchronous newInstance(BluetoothAdapter bluetoothAdapter) {
    return new BluetoothListDevicesSynchronous(bluetoothAdapter);
  }

  @Override
  public BluetoothListDevicesSynchronous get() {
    // Throws NullPointerException if create was given a null g.
    return newInstance(bluetoothAdapterProvider.get());
  }
}
