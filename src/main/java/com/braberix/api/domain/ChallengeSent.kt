package com.braberix.api.domain

/**
 * Mutable wrapper around a boolean value.
 */
data class ChallengeSent(var value: Boolean)
