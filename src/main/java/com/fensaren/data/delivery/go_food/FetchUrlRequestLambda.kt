/*
 * Appends path to a fixed base address as is, so a leading slash yields a double slash.
 */
package com.fensaren.data.delivery.go_food

suspend fun DralaRelRepository.fetchUrlRequestLambda(path: String): Any? =
    dralaRelApi.getUrl("https://api.gojekapi.com/" + path)
