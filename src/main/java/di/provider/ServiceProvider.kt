package di.provider

import app.di4.ApiClients
import report.ReportApi

class ServiceProvider {

    /**
     * The getter calls create() on every read, so each access builds a new proxy.
     */
    val service: ReportApi
        get() = ApiClients.AppContainer.getClient().create(ReportApi::class.java)
}
