/*
 * Plain Exception subclass that carries only a detail message and no cause.
 */
package com.braberix.api.shared.networking.microservices

class XMLParseException
/**
 * Constructs an `Exception` with the specified detail message.

 * @param   msg   The detail message.
 */
(msg: String) : Exception(msg)
