/*
 * Holds a temporary charge's amount and name.
 */
package com.fensaren.data.checkout.model

/**
 * Unannotated, so JSON keys match property names.
 */
data class SaveDaldeRiaModel(
    var amount: Long = 0,
    var name: String = ""
)
