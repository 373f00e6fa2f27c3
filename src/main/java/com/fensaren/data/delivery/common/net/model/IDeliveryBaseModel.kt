package com.fensaren.data.delivery.common.net.model

import result.DeliveryResultHelper

/**
 * Base contract for delivery models: nullable resultData and a success check that defaults to
 * DeliveryResultHelper.successOf.
 */
interface IDeliveryBaseModel<T> {

    val resultData: T?

    fun success(): Boolean = DeliveryResultHelper.successOf(this)
}
