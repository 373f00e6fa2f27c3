/*
 * Builds BluetoothListDevicesAsync objects from a BluetoothAdapter, a BluetoothBroadcastReceiver
 * and an EventHandler. Each get() asks the three stored g fields for values in the order adapter,
 * receiver, event handler, and hands them to newInstance. The receiver type is the one
 * BluetoothBroadcastReceiver_Factory builds from an executer, and the resulting lister is an input
 * to DatecsAsyncDevicesSearcher_Factory.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

public final class BluetoothListDevicesAsync_Factory implements c<BluetoothListDevicesAsync> {
  private final g<BluetoothAdapter> bluetoothAdapterProvider;

  /**
   * Supplies the BluetoothBroadcastReceiver passed as the second constructor argument.
   */
  private final g<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider;

  private final g<EventHandler> eventHandlerProvider;

  private BluetoothListDevicesAsync_Factory(g<BluetoothAdapter> bluetoothAdapterProvider,
      g<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      g<EventHandler> eventHandlerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothBroadcastReceiverProvider = bluetoothBroadcastReceiverProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static BluetoothListDevicesAsync_Factory create(g<BluetoothAdapter> bluetoothAdapterProvider,
      g<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      g<EventHandler> eventHandlerProvider) {
    return new BluetoothListDevicesAsync_Factory(bluetoothAdapterProvider, bluetoothBroadcastReceiverProvider, eventHandlerProvider);
  }

  public static BluetoothListDevicesAsync newInstance(BluetoothAdapter bluetoothAdapter,
      BluetoothBroadcastReceiver bluetoothBroadcastReceiver, EventHandler eventHandler) {
    return new BluetoothListDevicesAsync(bluetoothAdapter, bluetoothBroadcastReceiver, eventHandler);
  }

  @Override
  public BluetoothListDevicesAsync get() {
    // Each call queries all three g fields again, so a new lister gets whatever values they return
    // at that moment.
    return newInstance(bluetoothAdapterProvider.get(), bluetoothBroadcastReceiverProvider.get(),
        eventHandlerProvider.get());
  }
}
