/*
 * Two extension functions each register a handler for the same three query types on an in-memory
 * registry. One builds the handlers from a Datecs connection manager provider, and the other takes
 * ready-made handlers from a PAX SDK component. A registry is expected to receive only one of
 * these sets, since both use the same query classes as keys.
 */
package com.braberix.api

import com.braberix.api.application.connectionprovider.DatecsConnectionManagerProvider
import com.braberix.api.di.pax.SdkComponent
import com.braberix.api.queries.BluetoothStatusQuery
import com.braberix.api.queries.ConnectionStatusQuery
import com.braberix.api.queries.PairedDevicesQuery
import com.braberix.api.queries.queryhandler.datecs.DatecsBluetoothStatusQueryHandler
import com.braberix.api.queries.queryhandler.datecs.DatecsConnectionStatusQueryHandler
import com.braberix.api.queries.queryhandler.datecs.DatecsPairedDevicesQueryHandler
import com.braberix.api.shared.queryhandler.InMemoryQueryHandlerRegistry

/**
 * The paired-devices handler receives the provider's synchronous device listing, and the Bluetooth
 * handler receives its connection manager. The connection-status handler is given the whole
 * provider.
 */
fun InMemoryQueryHandlerRegistry.subscribeDatecsQueries(
    connectionManagerProvider: DatecsConnectionManagerProvider
) {
    register(
        PairedDevicesQuery::class,
        DatecsPairedDevicesQueryHandler(connectionManagerProvider.listDevicesSynchronous)
    )
    register(
        BluetoothStatusQuery::class,
        DatecsBluetoothStatusQueryHandler(connectionManagerProvider.connectionManager)
    )
    register(
        ConnectionStatusQuery::class,
        DatecsConnectionStatusQueryHandler(connectionManagerProvider)
    )
}


/**
 * Every handler comes from its own factory method on the SDK component, so the component's wiring
 * decides how these handlers are built and scoped.
 */
fun InMemoryQueryHandlerRegistry.subscribeOnlinePaxQueries(
    sdkComponent: SdkComponent,
) {
    register(
        PairedDevicesQuery::class,
        sdkComponent.paxPairedDevicesQueryHandler()
    )
    register(
        BluetoothStatusQuery::class,
        sdkComponent.paxBluetoothStatusQueryHandler()
    )
    register(
        ConnectionStatusQuery::class,
        sdkComponent.paxConnectionStatusQueryHandler()
    )
}
