/*
 * Accepts one order by calling acceptOrderLambda with the repository and the order id, and returns
 * its RejectModel result.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.acceptOrderLambda
import com.fensaren.data.delivery.go_food.model.RejectModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcceptOrderRequestCoroutine(private val repository: DralaRelRepository, private val orderId: String) {
    suspend fun execute(): RejectModel {
        // Moves to the IO dispatcher before making the call.
        return withContext(Dispatchers.IO) { acceptOrderLambda(repository, orderId) }
    }
}
