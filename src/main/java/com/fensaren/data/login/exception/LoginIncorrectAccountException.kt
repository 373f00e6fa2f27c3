/*
 * Module-internal RuntimeException with no message or cause; callers tell it apart by type.
 */
package com.fensaren.data.login.exception

internal class LoginIncorrectAccountException : RuntimeException()
