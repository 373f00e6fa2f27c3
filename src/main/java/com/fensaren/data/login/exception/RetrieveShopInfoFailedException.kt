/*
 * Module-internal RuntimeException without message or cause; its type is its only content.
 */
package com.fensaren.data.login.exception

internal class RetrieveShopInfoFailedException : RuntimeException()
