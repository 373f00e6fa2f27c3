package app.services

import app.di4.ApiClients
import dish.api.DishMenuApi

class ServiceLocator {
    fun getService(): DishMenuApi {
        // Looked up from the shared container on every call; nothing is cached here.
        return ApiClients.AppContainer.container().get(DishMenuApi::class.java)
    }
}
