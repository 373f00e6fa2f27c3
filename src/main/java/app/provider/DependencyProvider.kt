package app.provider

import app.di4.ApiClients
import app.printing.PrintState
import app.settings.SettingsService

class DependencyProvider{

    fun getSettingsService(): SettingsService{
        // Retrofit builds a new service proxy on each call, all sharing ApiClients.retrofit.
        return ApiClients.retrofit.create(SettingsService::class.java)
    }

    fun createSettingsHelper(): PrintState{
        // Each call returns a fresh PrintState; nothing is shared between callers.
        return PrintState()
    }
}
