/*
 * Builds a ShopService Retrofit client from the shared ApiClients instance on every property read.
 */
package accountservices

import app.di4.ApiClients
import app.shop.ShopService

class AccountServices {

    val accountService get() = ApiClients.retrofit
        .create(ShopService::class.java)
}
