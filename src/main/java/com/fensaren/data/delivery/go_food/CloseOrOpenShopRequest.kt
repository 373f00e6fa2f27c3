/*
 * Opens or closes the shop through updateRestaurant for the platform restaurant's uuid, and the params decide
 * the change.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenCloseModel

suspend fun DralaRelRepository.closeOrOpenShopRequest(params: Map<String, @JvmSuppressWildcards Any?>): OpenCloseModel =
    dralaRelApi.updateRestaurant(DralaRelUserManager.getUUID(), params)
