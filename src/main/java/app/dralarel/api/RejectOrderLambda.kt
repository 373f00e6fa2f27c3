/*
 * Rejects an order by passing its id and the request model to the API's cancelOrder endpoint,
 * returning the RejectModel reply.
 */
package app.dralarel.api

import com.fensaren.data.delivery.go_food.DralaRelRepository
import com.fensaren.data.delivery.go_food.model.RejectModel
import com.fensaren.data.delivery.go_food.model.RejectRequestModel

suspend fun rejectOrderLambda(repository: DralaRelRepository, orderId: String, invokeReject: RejectRequestModel): RejectModel {
    return repository.dralaRelApi.cancelOrder(orderId, invokeReject)
}
