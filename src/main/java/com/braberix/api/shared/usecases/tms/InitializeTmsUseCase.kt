package com.braberix.api.shared.usecases.tms

/**
 * Performs initial TMS token retrieval.
 *
 * Loads the stored refresh token (if any) from the [TMSRefreshTokenStorageRepository]
 * and passes it to [TMSTokenHandler.initialLoad], which decides whether to use it
 * for a token refresh or fetch a fresh initial token.
 */
public interface InitializeTmsUseCase {
    /**
     * Reads the stored token and calls [TMSTokenHandler.initialLoad] with it.
     *
     * @throws ConfigurationInitializationException if token retrieval fails
     */
    public suspend fun initialize()
}
