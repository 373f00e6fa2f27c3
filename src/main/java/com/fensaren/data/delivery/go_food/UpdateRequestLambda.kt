/*
 * Forwards map unchanged to trackBooking and returns its untyped reply.
 */
package com.fensaren.data.delivery.go_food

suspend fun DralaRelRepository.updateRequestLambda(map: Map<String, @JvmSuppressWildcards Any?>): Any? =
    dralaRelApi.trackBooking(map)
