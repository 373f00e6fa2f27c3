/*
 * Dagger module of the Datecs connection manager graph: the SDK event handler and the list that
 * Bluetooth discovery fills with the devices it finds.
 */
package com.braberix.api.di

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler

import dagger.Module
import dagger.Provides

@Module
internal class ConnectionManagerModule {
    @Provides
    fun provideEventHandler(): EventHandler {
        return EventHandler.getInstance()
    }

    @Provides
    fun provideFoundDevices(): MutableList<Device> {
        return mutableListOf()
    }
}
