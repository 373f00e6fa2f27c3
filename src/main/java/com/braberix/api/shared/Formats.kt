/*
 * Names three field formats, NUMERIC, BINARY and ALPHA, which carry no values.
 */
package com.braberix.api.shared

enum class Formats {
    NUMERIC,
    BINARY,
    ALPHA
}
