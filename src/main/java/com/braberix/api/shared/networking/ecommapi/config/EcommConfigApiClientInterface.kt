/*
 * Loads the MOTO config as a Result and sets the token that later requests use.
 */
package com.braberix.api.shared.networking.ecommapi.config

import com.braberix.api.shared.Result

interface EcommConfigApiClientInterface {
    suspend fun getMoToConfig(): Result<MoToConfig>
    fun setToken(token: String)
}
