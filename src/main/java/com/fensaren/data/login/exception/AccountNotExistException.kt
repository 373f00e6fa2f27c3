/*
 * Module-internal RuntimeException with no message or cause; only its type carries meaning.
 */
package com.fensaren.data.login.exception

internal class AccountNotExistException : RuntimeException()
