/*
 * Lists the device manufacturers the code recognizes, plus an INVALID value.
 */
package com.braberix.api.shared

enum class Manufacturer {
    INVALID,
    DATECS,
    PAX,
    TELPO
}
