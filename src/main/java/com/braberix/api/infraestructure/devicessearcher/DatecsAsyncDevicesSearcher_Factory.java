/*
 * Builds DatecsAsyncDevicesSearcher objects from a USB lister, a Bluetooth lister and an
 * EventHandler. create stores three Provider fields, and each get() asks them for values in the order
 * USB, Bluetooth, event handler before passing them to newInstance. The Bluetooth lister is itself
 * built by BluetoothListDevicesAsync_Factory from an adapter, a broadcast receiver and an event
 * handler.
 */
package com.braberix.api.infraestructure.devicessearcher;

import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesAsync;
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesAsync;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatecsAsyncDevicesSearcher_Factory implements Factory<DatecsAsyncDevicesSearcher> {
  private final Provider<UsbListDevicesAsync> usbListDevicesAsyncProvider;

  private final Provider<BluetoothListDevicesAsync> bluetoothListDevicesAsyncProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  /**
   * Fields are assigned once and never change, so every searcher this factory produces draws on
   * the same three sources.
   */
  private DatecsAsyncDevicesSearcher_Factory(Provider<UsbListDevicesAsync> usbListDevicesAsyncProvider,
      Provider<BluetoothListDevicesAsync> bluetoothListDevicesAsyncProvider,
      Provider<EventHandler> eventHandlerProvider) {
    this.usbListDevicesAsyncProvider = usbListDevicesAsyncProvider;
    this.bluetoothListDevicesAsyncProvider = bluetoothListDevicesAsyncProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static DatecsAsyncDevicesSearcher_Factory create(Provider<UsbListDevicesAsync> usbListDevicesAsyncProvider,
      Provider<BluetoothListDevicesAsync> bluetoothListDevicesAsyncProvider,
      Provider<EventHandler> eventHandlerProvider) {
    return new DatecsAsyncDevicesSearcher_Factory(usbListDevicesAsyncProvider, bluetoothListDevicesAsyncProvider,
        eventHandlerProvider);
  }

  /**
   * The argument order must match the DatecsAsyncDevicesSearcher constructor: USB lister,
   * Bluetooth lister, then event handler. Swapping the first two would not compile, because their
   * types differ.
   */
  public static DatecsAsyncDevicesSearcher newInstance(UsbListDevicesAsync usbListDevicesAsync,
      BluetoothListDevicesAsync bluetoothListDevicesAsync, EventHandler eventHandler) {
    return new DatecsAsyncDevicesSearcher(usbListDevicesAsync, bluetoothListDevicesAsync, eventHandler);
  }

  @Override
  public DatecsAsyncDevicesSearcher get() {
    // Java evaluates arguments left to right, so the USB Provider is always asked for its value before
    // the Bluetooth and event-handler ones.
    return newInstance(usbListDevicesAsyncProvider.get(), bluetoothListDevicesAsyncProvider.get(),
        eventHandlerProvider.get());
  }
}
