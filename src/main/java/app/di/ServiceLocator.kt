/*
 * Builds the JalleTix API service from the shared Retrofit instance in ApiClients.
 */
package app.di

import bartab.api.JalleTix
import app.di4.ApiClients

class ServiceLocator {

    fun getService(): JalleTix {
        return ApiClients.retrofit.create(JalleTix::class.java)
    }
}
