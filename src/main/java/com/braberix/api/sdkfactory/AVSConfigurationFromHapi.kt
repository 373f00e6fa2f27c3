/*
 * Reports whether AVS is enabled by awaiting the configuration manager from Hapi and reading its
 * boolean "AVS" key. A failure to obtain the manager and any error while looking up the key is
 * logged and turned into false.
 */
package com.braberix.api.sdkfactory

import com.braberix.api.Hapi
import com.braberix.api.moto.AVSConfigurationStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.ConfigurationKeyNotFoundException
import kotlinx.coroutines.future.await

internal class AVSConfigurationFromHapi(private val hapi: Hapi) :
    AVSConfigurationStatus {

    override suspend fun isAVSEnabled(): Boolean {

        val hapiConfigurationManager = try {
            hapi.getConfigurationManager()!!.await()!!
        } catch (e: Exception) {
            Logger.error("There was an error obtaining the configuration manager: ${e.message}")
            return false
        }

        // A missing key is logged at info level as the expected case for templates without AVS;
        // any other lookup error is logged at error level.
        val key = try {
            hapiConfigurationManager.getKey("AVS").asBooleanKey()
        } catch (e: ConfigurationKeyNotFoundException) {
            Logger.info("The current template does not have defined AVS defaulting to false")
            return false
        } catch (e: Exception) {
            Logger.error("There was an error obtaining the configuration ${e.message}")
            return false
        }

        // This read sits outside the try blocks, so an exception from get reaches the caller.
        return hapiConfigurationManager.get(key)
    }

}
