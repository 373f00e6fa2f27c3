/*
 * Fetches a raw ResponseBody from a URL built by appending url to a fixed base host.
 */
package com.fensaren.data.delivery.go_food

import okhttp3.ResponseBody

class OrderListResponseCoroutine(private val repository: DralaRelRepository, private val url: String) {
    suspend fun execute(): ResponseBody {
        return repository.dralaRelApi.getUrl("https://api.gojekapi.com/" + url)
    }
}
