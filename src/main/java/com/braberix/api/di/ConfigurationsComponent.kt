/*
 * Child graph for TMS authentication and parameter configuration. ConfigurationsComponentHolder
 * creates it once, runs the TMS initialization and the configuration load, and then hands out its
 * configuration manager.
 */
package com.braberix.api.di

import com.braberix.api.configuration.HapiConfigurationManager
import com.braberix.api.shared.usecases.tms.InitializeTmsUseCase
import com.braberix.api.shared.usecases.tms.LoadConfigurationUseCase

@ConfigurationsScope
interface ConfigurationsComponent {
    fun initializeTmsUseCase(): InitializeTmsUseCase

    fun loadConfigurationUseCase(): LoadConfigurationUseCase

    fun hapiConfigurationManager(): HapiConfigurationManager

    interface Factory {
        fun create(): ConfigurationsComponent
    }
}
