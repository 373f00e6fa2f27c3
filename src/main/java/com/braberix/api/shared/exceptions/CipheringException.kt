/*
 * Plain Exception subclass that carries only a message and no cause.
 */
package com.braberix.api.shared.exceptions

class CipheringException(message: String) : Exception(message)
