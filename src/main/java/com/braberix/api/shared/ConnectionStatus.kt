/*
 * Lists connection states: five general ones, then five prefixed with Cloud.
 */
package com.braberix.api.shared

enum class ConnectionStatus {
    Connected,
    Connecting,
    Disconnected,
    Disconnecting,
    NotConfigured,

    //Cloud statuses
    CloudConnected,
    CloudInitialized,
    CloudAvailable,
    CloudDisconnected,
    CloudUnavailable,
}
