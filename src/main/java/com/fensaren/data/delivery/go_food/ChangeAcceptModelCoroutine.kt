/*
 * Sends the given params map as a restaurant update for the current merchant and returns the
 * OpenCloseModel response.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenCloseModel

class ChangeAcceptModelCoroutine(private val repository: DralaRelRepository, private val params: Map<String, @JvmSuppressWildcards Any?>) {
    suspend fun execute(): OpenCloseModel {
        // The merchant id is read on each call.
        val merchantId = DralaRelUserManager.getUUID()
        return repository.dralaRelApi.updateRestaurant(merchantId, params)
    }
}
