/*
 * Builds a TableApi service from the shared Retrofit instance on each call.
 */
package app.account

import app.table.api.TableApi
import app.di4.ApiClients

class AccountApiProvider {

    fun getAccountApi(): TableApi {
        return ApiClients.retrofit.create(TableApi::class.java)
    }
}
