/*
 * Holds one named extra cost with its amount, optional calculation method and tax; showName is
 * left out of Java serialization.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel
import java.io.Serializable

data class CheckoutSplitAdditionalCostModel(
    val name: String = "",
    val amount: Long = 0,
    val calMethod: CalculateMethod? = null,
    val tax: TaxModel?,
    @Transient val showName: String = ""
) : Serializable
