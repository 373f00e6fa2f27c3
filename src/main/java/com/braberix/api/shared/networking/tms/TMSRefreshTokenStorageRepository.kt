/*
 * Contract for reading, replacing and clearing the stored TMS refresh token, with readers
 * observing changes through tokenFlow.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.coroutines.flow.Flow

/**
 * DataStore-backed persistence for the TMS refresh token.
 */
interface TMSRefreshTokenStorageRepository {

    val tokenFlow: Flow<TmsRefreshTokenStorage>

    suspend fun save(token: String)

    suspend fun clear()
}
