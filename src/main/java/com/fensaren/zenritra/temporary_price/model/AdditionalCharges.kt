/*
 * Wraps the charge list so it can be passed as one Serializable intent extra.
 */
package com.fensaren.zenritra.temporary_price.model

import com.fensaren.data.checkout.model.AdditionalChargeModel

import java.io.Serializable

data class AdditionalCharges(
    val additionalCharges: List<AdditionalChargeModel>
) : Serializable
