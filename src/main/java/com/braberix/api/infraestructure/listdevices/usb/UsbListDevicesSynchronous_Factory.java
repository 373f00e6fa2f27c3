/*
 * Builds UsbListDevicesSynchronous objects from one UsbManager: create() stores the g that
 * supplies it, and each get() call asks that g for a UsbManager and constructs a new
 * UsbListDevicesSynchronous.
 */
package com.braberix.api.infraestructure.listdevices.usb;

import android.hardware.usb.UsbManager;

import ng.c;
import ng.g;

public final class UsbListDevicesSynchronous_Factory implements c<UsbListDevicesSynchronous> {
  private final g<UsbManager> usbManagerProvider;

  private UsbListDevicesSynchronous_Factory(g<UsbManager> usbManagerProvider) {
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public UsbListDevicesSynchronous get() {
    return newInstance(usbManagerProvider.get());
  }

  public static UsbListDevicesSynchronous_Factory create(g<UsbManager> usbManagerProvider) {
    return new UsbListDevicesSynchronous_Factory(usbManagerProvider);
  }

  /**
   * Does not use any g, so callers that already own a UsbManager can build one directly.
   */
  public static UsbListDevicesSynchronous newInstance(UsbManager usbManager) {
    return new UsbListDevicesSynchronous(usbManager);
  }
}
