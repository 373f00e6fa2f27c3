package app.device

import app.di4.ApiClients
import app.order.network.OrderApi
import app.order.network.PrintApi

class WalletServices {

    fun getPrimaryWallet(): PrintApi {
        return ApiClients.AppContainer.client().create(PrintApi::class.java)
    }

    /**
     * Custom getter: client() and create() run again on every read.
     */
    val secondaryWallet get() = ApiClients.AppContainer.client()
        .create(OrderApi::class.java)
}
