/*
 * Reads the open status, of the platform restaurant's uuid, read on each call.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenStatusModel

suspend fun DralaRelRepository.openStatusRequest(): OpenStatusModel =
    dralaRelApi.getOpenStatus(DralaRelUserManager.getUUID())
