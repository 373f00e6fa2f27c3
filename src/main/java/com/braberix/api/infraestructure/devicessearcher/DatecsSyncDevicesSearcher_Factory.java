/*
 * Builds DatecsSyncDevicesSearcher objects from a synchronous USB lister and a synchronous
 * Bluetooth lister. Unlike the async searcher, this one takes no EventHandler. Each get() takes
 * both listers, USB first, and constructs a new searcher. The Bluetooth lister it uses is built by
 * BluetoothListDevicesSynchronous_Factory from a BluetoothAdapter alone.
 */
package com.braberix.api.infraestructure.devicessearcher;

import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesSynchronous;
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesSynchronous;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatecsSyncDevicesSearcher_Factory implements Factory<DatecsSyncDevicesSearcher> {
  private final Provider<UsbListDevicesSynchronous> usbListDevicesSynchronousProvider;

  private final Provider<BluetoothListDevicesSynchronous> bluetoothListDevicesSynchronousProvider;

  /**
   * The constructor is private and create returns a new factory on each call, so two create calls
   * with the same Provider values give two distinct factories that behave identically.
   */
  private DatecsSyncDevicesSearcher_Factory(Provider<UsbListDevicesSynchronous> usbListDevicesSynchronousProvider,
      Provider<BluetoothListDevicesSynchronous> bluetoothListDevicesSynchronousProvider) {
    this.usbListDevicesSynchronousProvider = usbListDevicesSynchronousProvider;
    this.bluetoothListDevicesSynchronousProvider = bluetoothListDevicesSynchronousProvider;
  }

  public static DatecsSyncDevicesSearcher_Factory create(
      Provider<UsbListDevicesSynchronous> usbListDevicesSynchronousProvider,
      Provider<BluetoothListDevicesSynchronous> bluetoothListDevicesSynchronousProvider) {
    return new DatecsSyncDevicesSearcher_Factory(usbListDevicesSynchronousProvider, bluetoothListDevicesSynchronousProvider);
  }

  /**
   * Provides direct construction for callers that already hold the two listers, bypassing the
   * stored Provider fields.
   */
  public static DatecsSyncDevicesSearcher newInstance(UsbListDevicesSynchronous usbListDevicesSynchronous,
      BluetoothListDevicesSynchronous bluetoothListDevicesSynchronous) {
    return new DatecsSyncDevicesSearcher(usbListDevicesSynchronous, bluetoothListDevicesSynchronous);
  }

  @Override
  public DatecsSyncDevicesSearcher get() {
    // No check is made on what the Provider fields return; whatever values they hand back, including
    // null, go straight to the searcher constructor.
    return newInstance(usbListDevicesSynchronousProvider.get(), bluetoothListDevicesSynchronousProvider.get());
  }
}
