/*
 * Module-internal RuntimeException with no message or cause; only the type is informative.
 */
package com.fensaren.data.login.exception

internal class PinCodeInvalidException : RuntimeException()
