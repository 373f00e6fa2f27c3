package com.braberix.api.paymentsdk.softwareupdates

import com.braberix.api.shared.InternalEvents

/**
 * Passes gateway update events on to UpdateManager; firmware and software update requests both go
 * to gatewayForcesSoftwareUpdate with the same URL.
 */
class UpdateEventsListener : InternalEvents.Updates {
    override fun configUpdateRequired() {
        UpdateManager.gatewayForcesConfigRequest()
    }

    override fun firmwareUpdateRequired(url: String) {
        UpdateManager.gatewayForcesSoftwareUpdate(url)
    }

    override fun softwareUpdateRequired(url: String) {
        UpdateManager.gatewayForcesSoftwareUpdate(url)
    }

    override fun updateRequired() {
        UpdateManager.update()
    }
}
