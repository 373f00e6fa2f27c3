/*
 * Immutable pair of a customer's mobile and name, both required non-null strings.
 */
package com.fensaren.data.order.model

data class CustomerModel(

	val mobile: String,

	val name: String,
)
