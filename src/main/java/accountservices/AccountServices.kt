package accountservices

import app.di4.ApiClients
import shop.api.ShopApi

class AccountServices {

    /**
     * Custom getter: client() and create() run again on every read.
     */
    val accountService get() = ApiClients.AppContainer.client()
        .create(ShopApi::class.java)
}
