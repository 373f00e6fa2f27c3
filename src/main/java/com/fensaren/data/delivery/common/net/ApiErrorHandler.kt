/*
 * Adapts a PlatformProvider into a callback that takes an ApiException, so it can be passed where
 * a function type is expected; every call goes to handleApiError.
 */
package com.fensaren.data.delivery.common.net

import com.fensaren.project_common.net.ApiException

class ApiErrorHandler(
    val provider: PlatformProvider,
) : (ApiException) -> Unit {

    override fun invoke(p1: ApiException) {
        handleError(p1)
    }

    fun handleError(
        it: ApiException
    ) {
        provider.handleApiError(it)
    }
}
