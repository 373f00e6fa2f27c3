/*
 * Builds UsbListDevicesAsync objects from a UsbManager and an EventHandler, each pulled from a
 * held Provider when get() runs. create() stores the two Provider objects once, and each get() makes a new
 * UsbListDevicesAsync through newInstance, which callers that already hold both values can also
 * call directly.
 */
package com.braberix.api.infraestructure.listdevices.usb;

import android.hardware.usb.UsbManager;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UsbListDevicesAsync_Factory implements Factory<UsbListDevicesAsync> {
  private final Provider<UsbManager> usbManagerProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private UsbListDevicesAsync_Factory(Provider<UsbManager> usbManagerProvider,
      Provider<EventHandler> eventHandlerProvider) {
    this.usbManagerProvider = usbManagerProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  @Override
  public UsbListDevicesAsync get() {
    // Java evaluates arguments left to right, so the UsbManager is requested before the
    // EventHandler.
    return newInstance(usbManagerProvider.get(), eventHandlerProvider.get());
  }

  public static UsbListDevicesAsync_Factory create(Provider<UsbManager> usbManagerProvider,
      Provider<EventHandler> eventHandlerProvider) {
    return new UsbListDevicesAsync_Factory(usbManagerProvider, eventHandlerProvider);
  }

  public static UsbListDevicesAsync newInstance(UsbManager usbManager,
      EventHandler eventHandler) {
    return new UsbListDevicesAsync(usbManager, eventHandler);
  }
}
