/*
 * Sends params to updateRestaurant with the session token, the same call closeOrOpenShopRequest
 * makes.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenCloseModel

suspend fun DralaRelRepository.changeAcceptModelRequest(params: Map<String, @JvmSuppressWildcards Any?>): OpenCloseModel {
    return dralaRelApi.updateRestaurant(DralaRelUserManager.getUUID(), params)
}
