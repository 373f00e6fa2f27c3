/*
 * Module-internal RuntimeException holding no message or cause; catch sites match on its type.
 */
package com.fensaren.data.login.exception

internal class LoginWrongCountryException : RuntimeException()
