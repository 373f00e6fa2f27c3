/*
 * Creates an online pay API client from the shared app container on each call.
 */
package service.locator

import app.di4.ApiClients
import app.onlinepay.OnlinePayApi

class ServiceLocator {
    fun getService(): OnlinePayApi = ApiClients.AppContainer.apiClient().create(OnlinePayApi::class.java)
}
