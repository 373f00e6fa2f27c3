package com.fensaren.data.shop.exception

/**
 * Unchecked exception with no message or cause; callers match its type.
 */
class NoneAvailableShopException : RuntimeException()
