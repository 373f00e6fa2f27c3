package app.di

import jalleTix.JalleTix
import app.di4.AppContainer

class ServiceLocator {

    fun getService(): JalleTix {
        // Callers get whatever create returns; nothing is cached here.
        return AppContainer.apiClients().create(JalleTix::class.java)
    }
}
