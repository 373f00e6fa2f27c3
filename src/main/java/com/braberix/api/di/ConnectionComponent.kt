/*
 * Object graph of one open connection to a Datecs reader: the reader of incoming data, the queues
 * reader that sends and receives frames and the connection status listener.
 */
package com.braberix.api.di

import com.braberix.api.Settings
import com.braberix.api.application.DataFromDatecsReader
import com.braberix.api.application.DatecsConnectionStatusChangedListener
import com.braberix.api.application.QueuesReader
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.shared.Device

@ServiceScope
interface ConnectionComponent {
    fun createDataFromDatecsReader(): DataFromDatecsReader

    fun createDatecsConnectionStatusChangedListener(): DatecsConnectionStatusChangedListener

    fun createQueuesReader(): QueuesReader

    interface Factory {
        fun create(
            device: Device,
            connectionStatusHandler: ConnectionStatusHandler,
            dataSender: DataSender,
            settings: Settings
        ): ConnectionComponent
    }
}
