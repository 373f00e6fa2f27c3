/*
 * Builds the Datecs connection stack from the current activity's Bluetooth adapter and USB
 * manager, starts hardware monitoring, and subscribes Datecs commands and queries on the given
 * buses. getConnectionProvider creates the dependency component and both device searchers, then
 * bundles them with settings and credentials into one provider. configure hands the provider's
 * connection manager to the AndroidHardwareMonitor singleton, starts the provider's monitor and
 * subscribes both buses.
 */
package com.braberix.api.sdkfactory

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.usb.UsbManager
import com.braberix.api.AndroidHardwareMonitor
import com.braberix.api.BraberixCredentials
import com.braberix.api.Settings
import com.braberix.api.application.connectionprovider.DatecsConnectionManagerProvider
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.datecsSubscribeCommands
import com.braberix.api.di.DaggerConnectionManagerComponent
import com.braberix.api.infraestructure.BluetoothAdapterGetter
import com.braberix.api.shared.Device
import com.braberix.api.shared.queryhandler.InMemoryQueryHandlerRegistry
import com.braberix.api.shared.synceventhandling.SyncCommandBus
import com.braberix.api.subscribeDatecsQueries

internal object DatecsSdkFactory {

    private fun getConnectionProvider(
        credentials: BraberixCredentials,
        settings: Settings
    ): DatecsConnectionManagerProvider {

        // Requires a current activity and a non-null adapter; each !! throws NullPointerException
        // otherwise, so this must run while an activity is available.
        val androidBluetoothAdapter: BluetoothAdapter =
            BluetoothAdapterGetter.get(ActivityProvider.getCurrentActivity()!!)!!
        val manager = ActivityProvider.getCurrentActivity()!!.getSystemService(Context.USB_SERVICE) as UsbManager

        // The component is created from the same adapter and USB manager later given to the
        // provider, and both searchers are taken from it.
        val connectionManagerComponent =
            DaggerConnectionManagerComponent.factory().create(androidBluetoothAdapter, manager)
        val asyncDevicesSearcher = connectionManagerComponent.createDatecsAsyncDevicesSearcher()
        val syncDevicesSearcher = connectionManagerComponent.createDatecsSyncDevicesSearcher()

        return DatecsConnectionManagerProvider(
            settings,
            credentials,
            manager,
            androidBluetoothAdapter,
            connectionManagerComponent,
            asyncDevicesSearcher,
            syncDevicesSearcher
        )
    }

    fun configure(
        syncCommandBus: SyncCommandBus,
        credentials: BraberixCredentials,
        settings: Settings,
        inMemoryQueryBus: InMemoryQueryHandlerRegistry
    ): () -> Device {
        val connectionProvider = getConnectionProvider(credentials, settings)
        // The application context must be non-null here or !! throws; this setup runs before
        // hardwareMonitor.start() is called.
        AndroidHardwareMonitor.getInstance().setup(
            connectionProvider.connectionManager,
            ApplicationProvider.getApplicationContext()!!
        )
        connectionProvider.hardwareMonitor.start()
        syncCommandBus.datecsSubscribeCommands(connectionProvider)
        inMemoryQueryBus.subscribeDatecsQueries(connectionProvider)
        // The lambda reads defaultDevice on every call, so callers see devices chosen after
        // configure; when there is none, a new empty Device() is returned each time.
        return {
            connectionProvider.connectionManager.getDefaultDevice() ?: Device()
        }
    }

}
