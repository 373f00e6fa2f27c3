package app.di5

import app.payment.network.PaymentApi
import config.ApiConfig

class ServiceLocator {
    /**
     * Each call asks Retrofit for a new PaymentApi implementation.
     */
    fun getApiService(): PaymentApi {
        return ApiConfig.retrofit.create(PaymentApi::class.java)
    }
}
