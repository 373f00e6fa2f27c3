/*
 * Updates the current merchant's restaurant with the given params map and returns an
 * OpenCloseModel. Its code is identical to ChangeAcceptModelCoroutine.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenCloseModel

class CloseOrOpenShopCoroutine(private val repository: DralaRelRepository, private val params: Map<String,@JvmSuppressWildcards Any?>) {
    suspend fun execute(): OpenCloseModel {
        // The merchant id is read on each call.
        val merchantId = DralaRelUserManager.getUUID()
        return repository.dralaRelApi.updateRestaurant(merchantId, params)
    }
}
