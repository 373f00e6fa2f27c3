/*
 * A request failed for a reason the SDK cannot name.
 */
package com.braberix.api.shared.exceptions

class UnknownException(message: String?) : Exception(message)
