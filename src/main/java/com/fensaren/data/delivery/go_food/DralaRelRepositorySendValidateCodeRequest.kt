/*
 * Sends a GoID login request straight through the repository's DralaRelApi. Unlike the sibling
 * helpers, it does not switch to Dispatchers.IO.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelBaseModel
import com.fensaren.data.delivery.go_food.model.DralaRelValidateModel

private suspend fun sendValidateCodeRequest(
    repository: DralaRelRepository,
    params: MutableMap<String, Any?>
): DralaRelBaseModel<DralaRelValidateModel> {
    return repository.dralaRelApi.requestLogin(params)
}
