/*
 * Suspend wrapper that passes api to requestSafely and returns its Result unchanged.
 */
package com.fensaren.data.delivery.common.net

suspend fun <T> PlatformProvider.request(api: suspend () -> T): Result<T> {
    return requestSafely { api() }
}
