/*
 * Sends params to updateRestaurant with the session token, the same call closeOrOpenShopRequest
 * makes.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.OpenCloseModel

suspend fun DralaRelRepository.changeAcceptModelRequest(params: Map<*, *>): OpenCloseModel {
    return api.updateRestaurant(AuthSession.instance.getToken(), params)
}
