/*
 * Supplies DeviceProviderImpl objects. create returns one shared factory kept in a lazily loaded
 * holder class, while get and newInstance build a fresh DeviceProviderImpl on every call.
 */
package com.braberix.api;

public final class DeviceProviderImpl_Factory implements dagger.internal.Factory<DeviceProviderImpl> {

    public static DeviceProviderImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DeviceProviderImpl newInstance() {
        return new DeviceProviderImpl();
    }


    @Override
    public DeviceProviderImpl get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        static final DeviceProviderImpl_Factory INSTANCE = new DeviceProviderImpl_Factory();

        private InstanceHolder() {
        }
    }
}
