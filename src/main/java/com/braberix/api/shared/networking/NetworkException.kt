/*
 * A network request failed; the cause, when there is one, is the underlying error.
 */
package com.braberix.api.shared.networking

class NetworkException(message: String, cause: Throwable? = null) : Exception(message, cause)
