/*
 * Builds BluetoothActionExecuter objects from an EventHandler, a list of Device and an Android
 * BluetoothAdapter. The three Provider fields are set by create. Each get() asks them for values in the
 * order event handler, device list, adapter, then constructs a new executer.
 * BluetoothBroadcastReceiver_Factory takes an executer like this as its only input.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothActionExecuter_Factory implements Factory<BluetoothActionExecuter> {
  private final Provider<EventHandler> eventHandlerProvider;

  /**
   * The executer receives whichever List instance this returns when get() runs; nothing here
   * creates or empties the list.
   */
  private final Provider<List<Device>> foundDevicesProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private BluetoothActionExecuter_Factory(Provider<EventHandler> eventHandlerProvider,
      Provider<List<Device>> foundDevicesProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.foundDevicesProvider = foundDevicesProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static BluetoothActionExecuter_Factory create(Provider<EventHandler> eventHandlerProvider,
      Provider<List<Device>> foundDevicesProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new BluetoothActionExecuter_Factory(eventHandlerProvider, foundDevicesProvider, bluetoothAdapterProvider);
  }

  /**
   * Parameters follow the constructor's order: event handler, found devices, adapter.
   */
  public static BluetoothActionExecuter newInstance(EventHandler eventHandler, List<Device> foundDevices,
      BluetoothAdapter bluetoothAdapter) {
    return new BluetoothActionExecuter(eventHandler, foundDevices, bluetoothAdapter);
  }

  @Override
  public BluetoothActionExecuter get() {
    // If the adapter Provider returns null, that null is passed on unchanged, because nothing here checks
    // it.
    return newInstance(eventHandlerProvider.get(), foundDevicesProvider.get(), bluetoothAdapterProvider.get());
  }
}
