package com.braberix.api.txnfeed.client

/**
 * Holds the ApiClient shared by the transaction feed APIs.
 */
object Configuration {
    private var defaultApiClient = ApiClient()

    @JvmStatic
    fun getDefaultApiClient(): ApiClient = defaultApiClient

    @JvmStatic
    fun setDefaultApiClient(apiClient: ApiClient) {
        defaultApiClient = apiClient
    }
}
