/*
 * Validates a GoId token by forwarding params unchanged, with no session token attached.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelCheckValidateModel

suspend fun DralaRelRepository.checkValidateCodeRequest(params: Map<String, @JvmSuppressWildcards Any?>): DralaRelCheckValidateModel<Any> =
    dralaRelApi.requestToken(params)
