/*
 * Supplies DeviceISVInformation objects; with no dependencies, one shared factory serves every
 * caller while each get still builds a new object.
 */
package com.braberix.api.shared.networking.okhttp.tms;

import dagger.internal.Factory;

public final class DeviceISVInformation_Factory implements Factory<DeviceISVInformation> {
  @Override
  public DeviceISVInformation get() {
    return newInstance();
  }

  public static DeviceISVInformation_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceISVInformation newInstance() {
    return new DeviceISVInformation();
  }

  /**
   * Holder class delays building the shared factory until create first reads INSTANCE, and class
   * initialization runs only once.
   */
  public static final class InstanceHolder {
    static final DeviceISVInformation_Factory INSTANCE = new DeviceISVInformation_Factory();

    private InstanceHolder() {
    }
  }
}
