/*
 * Module-internal RuntimeException carrying no message or cause; identified solely by its class.
 */
package com.fensaren.data.login.exception

internal class PinLoginNotSupportException : RuntimeException()
