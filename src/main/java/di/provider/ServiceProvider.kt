/*
 * Hands out a ReportApi through a getter that calls create on the shared ApiClients Retrofit
 * instance on every read.
 */
package di.provider

import app.di4.ApiClients
import app.report.api.ReportApi

class ServiceProvider {

    val service: ReportApi
        get() = ApiClients.retrofit.create(ReportApi::class.java)
}
