package app.di2

import app.cashdrawer.api.CashDrawerApi
import app.di4.ApiClients

class ServiceLocator {
    /**
     * Each call asks Retrofit for a new proxy, so callers should keep the result.
     */
    fun getService(): CashDrawerApi =
        ApiClients.AppContainer.retrofit.create(CashDrawerApi::class.java)
}
