/*
 * Starts a device listing without returning any devices to the caller.
 */
package com.braberix.api.domain

interface ListDevicesAsync {
    fun listDevicesAsync()
}
