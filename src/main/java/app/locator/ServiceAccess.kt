/*
 * Creates a new DeliveryApi proxy from the shared ApiClients.retrofit instance on every call.
 */
package app.locator

import app.delivery.DeliveryApi
import app.di4.ApiClients

class ServiceAccess {
    fun getService(): DeliveryApi {
        return ApiClients.retrofit.create(DeliveryApi::class.java)
    }
}
