/*
 * Provides the member (CRM) API from the app's Retrofit client.
 */
package crmmodule

import app.crm.CrmApi
import app.di4.ApiClients

class CrmModule {
    fun provideCrmApi(): CrmApi = ApiClients.retrofit.create(CrmApi::class.java)
}
