/*
 * Internal exception type that carries only a message string.
 */
package com.braberix.api.shared.networking.microservices

class GetTransactionStatusInitializationException(msg: String): Exception(msg)
