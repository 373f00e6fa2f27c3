/*
 * Accepts an order by calling the repository API's acceptOrder endpoint and returning its
 * RejectModel response unchanged.
 */
package app.dralarel.api

import com.fensaren.data.delivery.go_food.DralaRelRepository
import com.fensaren.data.delivery.go_food.model.RejectModel

suspend fun acceptOrderLambda(repository: DralaRelRepository, orderId: String): RejectModel {
    return repository.dralaRelApi.acceptOrder(orderId)
}
