package com.fensaren.data.order.model.detail

import java.io.Serializable

/**
 * A menu category a dish belongs to.
 */
data class Category(
    val id: String? = "",
    val name: String? = ""
) : Serializable
