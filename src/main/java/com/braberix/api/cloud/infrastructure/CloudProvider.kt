/*
 * Lists the cloud providers that CloudManager can report as connected.
 */
package com.braberix.api.cloud.infrastructure

enum class CloudProvider {
    PUSHER
}
