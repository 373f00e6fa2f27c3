/*
 * Lists communication error kinds, each with a fixed integer code from 1 to 5.
 */
package com.braberix.api.shared

enum class CommunicationError(val errorValue: Int) {
    Unknown(1),
    NoConnectionError(2),
    TimeoutError(3),
    ViscusError(4),
    KeyNotConfigured(5)
}
