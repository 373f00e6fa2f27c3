/*
 * Module-internal RuntimeException without message or cause, distinguished from other failures
 * only by type.
 */
package com.fensaren.data.login.exception

internal class LoginOperationTooFrequentException : RuntimeException()
