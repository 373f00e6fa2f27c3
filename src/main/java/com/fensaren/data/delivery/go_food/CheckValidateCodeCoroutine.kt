/*
 * Passes the params map unchanged to the API's refreshToken call and returns its
 * DralaRelCheckValidateModel result.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelCheckValidateModel

class CheckValidateCodeCoroutine(private val repository: DralaRelRepository, private val params: Map<String, @JvmSuppressWildcards Any?>) {
    suspend fun execute(): DralaRelCheckValidateModel<Any> {
        return repository.dralaRelApi.refreshToken(params)
    }
}
