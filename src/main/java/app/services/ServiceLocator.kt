/*
 * Builds a new DishListApi implementation from the shared Retrofit instance on each getService
 * call.
 */
package app.services

import app.di4.ApiClients
import dish.api.DishListApi

class ServiceLocator {
    fun getService(): DishListApi {
        return ApiClients.retrofit.create(DishListApi::class.java)
    }
}
