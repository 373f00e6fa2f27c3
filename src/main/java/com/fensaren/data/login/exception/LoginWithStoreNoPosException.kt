/*
 * Module-internal RuntimeException with no message or cause; meaning comes only from its type.
 */
package com.fensaren.data.login.exception

internal class LoginWithStoreNoPosException : RuntimeException()
