/*
 * Wraps a mutable Int in a data class so it can be reassigned in place.
 */
package com.braberix.api.domain

data class MaxFrameSize(
    var value: Int
)
