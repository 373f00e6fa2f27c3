/*
 * Fetches the DralaRel user config directly from the API in the caller's coroutine context.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.UserConfigModel

private suspend fun userConfigRequest(
    repository: DralaRelRepository
): UserConfigModel = repository.dralaRelApi.getUserConfig()
