/*
 * Creates a PrinterApi from the shared Retrofit instance and a new PrintState on each call.
 */
package app.provider

import app.di4.ApiClients
import app.printing.PrintState
import app.printer.api.PrinterApi

class DependencyProvider{

    fun getSettingsService(): PrinterApi {
        return ApiClients.retrofit.create(PrinterApi::class.java)
    }

    fun createSettingsHelper(): PrintState{
        return PrintState()
    }
}
