/*
 * Forwards map unchanged to pushOrderList and returns its untyped reply.
 */
package com.fensaren.data.delivery.go_food

suspend fun DralaRelRepository.postRequestLambda(map: Map<String, @JvmSuppressWildcards Any?>): Any? =
    dralaRelApi.pushOrderList(map)
