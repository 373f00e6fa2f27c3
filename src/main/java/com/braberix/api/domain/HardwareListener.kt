package com.braberix.api.domain

/**
 * Told when the hardware link to the reader is lost.
 */
interface HardwareListener {
    fun onDisconnect()
}
