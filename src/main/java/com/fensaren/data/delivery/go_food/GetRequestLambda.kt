/*
 * Forwards map unchanged to updateDriverArrival and returns its untyped reply.
 */
package com.fensaren.data.delivery.go_food

suspend fun DralaRelRepository.getRequestLambda(map: Map<String, @JvmSuppressWildcards Any?>): Any? =
    dralaRelApi.updateDriverArrival(map)
