/*
 * Exception subclass holding just a message; its constructor takes no cause.
 */
package com.braberix.api.shared.exceptions

class SerializationException(message: String) : Exception(message)
