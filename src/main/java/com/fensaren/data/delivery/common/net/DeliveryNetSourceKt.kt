/*
 * Runs the given suspending call and returns its result unchanged, adding no handling.
 */
package com.fensaren.data.delivery.common.net

suspend fun <T : Any> apiResult(api: suspend () -> T) =
    api()
