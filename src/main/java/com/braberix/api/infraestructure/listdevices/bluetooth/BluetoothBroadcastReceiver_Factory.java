/*
 * Builds BluetoothBroadcastReceiver objects, each wrapping one BluetoothActionExecuter. Each get()
 * asks the stored Provider for an executer and passes it to newInstance, so each call returns a new
 * receiver.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothBroadcastReceiver_Factory implements Factory<BluetoothBroadcastReceiver> {
  private final Provider<BluetoothActionExecuter> bluetoothActionExecuterProvider;

  private BluetoothBroadcastReceiver_Factory(
      Provider<BluetoothActionExecuter> bluetoothActionExecuterProvider) {
    this.bluetoothActionExecuterProvider = bluetoothActionExecuterProvider;
  }

  public static BluetoothBroadcastReceiver_Factory create(
      Provider<BluetoothActionExecuter> bluetoothActionExecuterProvider) {
    return new BluetoothBroadcastReceiver_Factory(bluetoothActionExecuterProvider);
  }

  /**
   * Used by get(), and callable directly when an executer already exists.
   */
  public static BluetoothBroadcastReceiver newInstance(
      BluetoothActionExecuter bluetoothActionExecuter) {
    return new BluetoothBroadcastReceiver(bluetoothActionExecuter);
  }

  @Override
  public BluetoothBroadcastReceiver get() {
    // Throws NullPointerException if create was given a null Provider.
    return newInstance(bluetoothActionExecuterProvider.get());
  }
}
