/*
 * Hands out Retrofit clients from the shared ApiClients instance, a PrintApi through a function
 * and an OrderApi through a getter, each built anew per call.
 */
package app.device

import app.di4.ApiClients
import order.api.OrderApi
import order.api.PrintApi

class WalletServices {

    fun getPrimaryWallet(): PrintApi {
        return ApiClients.retrofit.create(PrintApi::class.java)
    }

    val secondaryWallet get() = ApiClients.retrofit
        .create(OrderApi::class.java)
}
