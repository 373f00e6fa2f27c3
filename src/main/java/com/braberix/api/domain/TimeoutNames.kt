/*
 * Timeout delays in milliseconds; FINANCIAL's 120000 is two minutes.
 */
package com.braberix.api.domain

enum class TimeoutNames(val value: Long) {
    AKNOWLEDGMENT(20000),
    COMMAND(15000),
    FINANCIAL(120000),
    INITIALISATION(5000)
}
