/*
 * Contract for a bearer token source that is seeded from a refresh token and can be invalidated.
 */
package com.braberix.api.shared.networking.okhttp.tms

interface TMSTokenHandler {
    val token: String?
    suspend fun initialLoad(refreshToken: String?)
    fun invalidateAccessToken()
}
