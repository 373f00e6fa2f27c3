/*
 * Builds UsbListDevicesSynchronous objects from one UsbManager: create() stores the Provider that
 * supplies it, and each get() call asks that Provider for a UsbManager and constructs a new
 * UsbListDevicesSynchronous.
 */
package com.braberix.api.infraestructure.listdevices.usb;

import android.hardware.usb.UsbManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UsbListDevicesSynchronous_Factory implements Factory<UsbListDevicesSynchronous> {
  private final Provider<UsbManager> usbManagerProvider;

  private UsbListDevicesSynchronous_Factory(Provider<UsbManager> usbManagerProvider) {
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public UsbListDevicesSynchronous get() {
    return newInstance(usbManagerProvider.get());
  }

  public static UsbListDevicesSynchronous_Factory create(Provider<UsbManager> usbManagerProvider) {
    return new UsbListDevicesSynchronous_Factory(usbManagerProvider);
  }

  /**
   * Does not use any Provider, so callers that already own a UsbManager can build one directly.
   */
  public static UsbListDevicesSynchronous newInstance(UsbManager usbManager) {
    return new UsbListDevicesSynchronous(usbManager);
  }
}
