package com.fensaren.data.delivery.common.net.model

import result.DeliveryResultHelper

/**
 * Error model that never returns result data and holds the throwable, code (default -1) and
 * message. It overrides success to use DeliveryResultHelper.isSuccess.
 */
data class DeliveryErrorModel<T>(
    var error: Throwable? = null,
    var errorCode: Int = -1,
    var errorMessage: String? = "",
) : IDeliveryBaseModel<T> {
    override val resultData: T?
        get() = null

    override fun success(): Boolean = DeliveryResultHelper.isSuccess(this)
}
