/*
 * Customer name, phone and user ID, all nullable and defaulting to null.
 */
package com.fensaren.data.checkout.model

data class CustomerModel (
        val name: String? = null,
        val phone: String? = null,
        val user_id: String? = null
    )
