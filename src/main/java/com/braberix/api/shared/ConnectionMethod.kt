/*
 * Turns text into a connection method, or null when it cannot.
 */
package com.braberix.api.shared


enum class ConnectionMethod {
    BLUETOOTH,
    USB,
    ANDROID_PAYMENT;

    companion object {
        @JvmStatic
        fun parse(value: String?): ConnectionMethod? {
            // Null, or blank text, returns null before any lookup.
            if (value == null || value.isBlank()) {
                return null
            }
            // Matching is exact and case-sensitive, so "usb" gives null rather than USB.
            return entries.firstOrNull { it.name == value }
        }
    }
}
