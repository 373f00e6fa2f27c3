package com.fensaren.data.delivery.go_food.model

/** The platform restaurant's open status; status is "OPEN" while it takes orders. */
data class OpenStatusModel(
    val success: Boolean? = null,
    val open_status: OpenStatus? = null,
) {
    data class OpenStatus(val status: String? = null)

    fun success(): Boolean = success == true
}
