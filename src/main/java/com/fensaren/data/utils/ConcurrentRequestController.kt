/*
 * Declares only a two-value mode enum, SIMPLE or SMART, with no behavior.
 */
package com.fensaren.data.utils

class ConcurrentRequestController {
    enum class Mode{
        SIMPLE, SMART
    }
}
