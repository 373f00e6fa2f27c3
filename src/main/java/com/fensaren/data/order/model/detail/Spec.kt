/*
 * Immutable pair of nullable id and name, usable with Java serialization.
 */
package com.fensaren.data.order.model.detail

import java.io.Serializable

data class Spec(
    val id: String?,
    val name: String?,
) : Serializable
