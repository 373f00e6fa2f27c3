/*
 * The one token client of the process, so the token that one MoTo client obtains is the one the
 * others send.
 */
package com.braberix.api.shared.networking.tokenapi

object TokenApiFactory {
    private val client: TokenApiClientInterface by lazy { TokenApiClient() }

    @JvmStatic
    fun getInstance(): TokenApiClientInterface = client
}
