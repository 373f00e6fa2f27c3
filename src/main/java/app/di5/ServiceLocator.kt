/*
 * Creates the PaymentApi service from the shared Retrofit instance in ApiClients.
 */
package app.di5

import app.payment.network.PaymentApi
import app.di4.ApiClients

class ServiceLocator {
    fun getApiService(): PaymentApi {
        return ApiClients.retrofit.create(PaymentApi::class.java)
    }
}
