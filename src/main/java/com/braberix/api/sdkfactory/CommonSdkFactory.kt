/*
 * Sets up the parts of the SDK shared across device types. It registers the caller's delegate and
 * an internal listener with the EventHandler singleton, copies the receipts-as-URLs setting into
 * the global Config, and passes a non-blank shared secret to SdkApiClient.
 */
package com.braberix.api.sdkfactory

import com.braberix.api.BraberixCredentials
import com.braberix.api.HapiImpl
import com.braberix.api.Settings
import com.braberix.api.Config
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.networking.sdkapi.SdkApiClient

internal object CommonSdkFactory {
    /**
     * The custom getter builds a new listener object on each access, so every configure call
     * registers a distinct instance; each update kind, whatever its URL, ends in the same
     * HapiImpl.update() call.
     */
    private val updatesListener: InternalEvents.Updates
        get() = object : InternalEvents.Updates {
            override fun configUpdateRequired() {
                HapiImpl.update()
            }

            override fun firmwareUpdateRequired(url: String) {
                HapiImpl.update()
            }

            override fun softwareUpdateRequired(url: String) {
                HapiImpl.update()
            }

            override fun updateRequired() {
                HapiImpl.update()
            }
        }

    fun configure(
        delegate: Events.Common,
        credentials: BraberixCredentials?,
        settings: Settings = Settings()
    ) {
        val eventHandler = EventHandler.getInstance()
        eventHandler.registerEventsDelegate(delegate)
        eventHandler.registerEventsDelegate(updatesListener)
        Config.RECEIPTS_AS_URLS = settings.getReceiptsAsURLs
        // A null credentials object, a null secret or a blank secret leaves the SdkApiClient
        // secret untouched.
        credentials?.sharedSecret?.let {
            if (!it.isBlank()) {
                SdkApiClient.setSharedSecret(it)
            }
        }
    }
}
