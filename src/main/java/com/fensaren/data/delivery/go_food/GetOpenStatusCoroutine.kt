package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenStatusModel

class GetOpenStatusCoroutine(private val repository: DralaRelRepository) {
    suspend fun execute(): OpenStatusModel {
        // The merchant id is read from DralaRelUserManager at call time, not at construction.
        return repository.dralaRelApi.getOpenStatus(DralaRelUserManager.getUUID())
    }
}
