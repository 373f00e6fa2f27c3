/*
 * Turns text into a connection method, or null when it cannot.
 */
package com.braberix.api.shared

import vl.a0_2

enum class ConnectionMethod {
    BLUETOOTH,
    USB,
    ANDROID_PAYMENT;

    companion object {
        @JvmStatic
        fun parse(value: String?): ConnectionMethod? {
            // Null, or text that a0_2.w0 accepts, returns null before any lookup.
            if (value == null || a0_2.w0(value)) {
                return null
            }
            // Matching is exact and case-sensitive, so "usb" gives null rather than USB.
            return entries.firstOrNull { it.name == value }
        }
    }
}
