/*
 * Lists the cloud providers that CloudManager can report as connected.
 */
package com.braberix.api.cloud.infrastructure

internal enum class CloudProvider {
    PUSHER
}
