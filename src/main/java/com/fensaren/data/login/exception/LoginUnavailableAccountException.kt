/*
 * Module-internal RuntimeException carrying no message or cause; its class alone identifies it.
 */
package com.fensaren.data.login.exception

internal class LoginUnavailableAccountException : RuntimeException()
