/*
 * Sends params to updateRestaurant for the platform restaurant's uuid, the same call closeOrOpenShopRequest
 * makes.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenCloseModel

suspend fun DralaRelRepository.changeAcceptModelRequest(params: Map<String, @JvmSuppressWildcards Any?>): OpenCloseModel {
    return dralaRelApi.updateRestaurant(DralaRelUserManager.getUUID(), params)
}
