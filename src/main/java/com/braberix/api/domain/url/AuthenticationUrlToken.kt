/*
 * Wraps a token string in an inline class; string() returns it unchanged.
 */
package com.braberix.api.domain.url

@JvmInline
value class AuthenticationUrlToken(private val value: String) {

    fun string(): String = value
}
