/*
 * Builds CashBoxApi implementations from the shared ApiClients.retrofit instance.
 */
package app.di2

import cashbox.api.CashBoxApi
import app.di4.ApiClients

class ServiceLocator {
    fun getService(): CashBoxApi =
        ApiClients.retrofit.create(CashBoxApi::class.java)
}
