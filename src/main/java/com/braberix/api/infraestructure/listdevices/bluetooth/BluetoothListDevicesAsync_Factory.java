/*
 * Builds BluetoothListDevicesAsync objects from a BluetoothAdapter, a BluetoothBroadcastReceiver
 * and an EventHandler. Each get() asks the three stored Provider fields for values in the order adapter,
 * receiver, event handler, and hands them to newInstance. The receiver type is the one
 * BluetoothBroadcastReceiver_Factory builds from an executer, and the resulting lister is an input
 * to DatecsAsyncDevicesSearcher_Factory.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothListDevicesAsync_Factory implements Factory<BluetoothListDevicesAsync> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  /**
   * Supplies the BluetoothBroadcastReceiver passed as the second constructor argument.
   */
  private final Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private BluetoothListDevicesAsync_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      Provider<EventHandler> eventHandlerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothBroadcastReceiverProvider = bluetoothBroadcastReceiverProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static BluetoothListDevicesAsync_Factory create(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      Provider<EventHandler> eventHandlerProvider) {
    return new BluetoothListDevicesAsync_Factory(bluetoothAdapterProvider, bluetoothBroadcastReceiverProvider, eventHandlerProvider);
  }

  public static BluetoothListDevicesAsync newInstance(BluetoothAdapter bluetoothAdapter,
      BluetoothBroadcastReceiver bluetoothBroadcastReceiver, EventHandler eventHandler) {
    return new BluetoothListDevicesAsync(bluetoothAdapter, bluetoothBroadcastReceiver, eventHandler);
  }

  @Override
  public BluetoothListDevicesAsync get() {
    // Each call queries all three Provider fields again, so a new lister gets whatever values they return
    // at that moment.
    return newInstance(bluetoothAdapterProvider.get(), bluetoothBroadcastReceiverProvider.get(),
        eventHandlerProvider.get());
  }
}
