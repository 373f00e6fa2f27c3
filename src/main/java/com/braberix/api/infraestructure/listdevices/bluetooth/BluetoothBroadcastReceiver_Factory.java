/*
 * Builds BluetoothBroadcastReceiver objects, each wrapping one BluetoothActionExecuter. Each get()
 * asks the stored g for an executer and passes it to newInstance, so each call returns a new
 * receiver.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import ng.c;
import ng.g;

public final class BluetoothBroadcastReceiver_Factory implements c<BluetoothBroadcastReceiver> {
  private final g<BluetoothActionExecuter> bluetoothActionExecuterProvider;

  private BluetoothBroadcastReceiver_Factory(
      g<BluetoothActionExecuter> bluetoothActionExecuterProvider) {
    this.bluetoothActionExecuterProvider = bluetoothActionExecuterProvider;
  }

  public static BluetoothBroadcastReceiver_Factory create(
      g<BluetoothActionExecuter> bluetoothActionExecuterProvider) {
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
    // Throws NullPointerException if create was given a null g.
    return newInstance(bluetoothActionExecuterProvider.get());
  }
}
