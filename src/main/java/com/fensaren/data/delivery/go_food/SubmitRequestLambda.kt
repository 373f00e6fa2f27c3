/*
 * Forwards map unchanged to queryOrderUpdateList and returns its untyped reply.
 */
package com.fensaren.data.delivery.go_food

suspend fun DralaRelRepository.submitRequestLambda(map: Map<String, @JvmSuppressWildcards Any?>): Any? =
    dralaRelApi.queryUpdateList(map)
