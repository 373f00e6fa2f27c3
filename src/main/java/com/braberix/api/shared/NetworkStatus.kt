/*
 * Two-value device network status, either Online or Offline, with no other states.
 */
package com.braberix.api.shared

/**
 * Indicates device network status
 */
enum class NetworkStatus {
    Online,
    Offline
}
