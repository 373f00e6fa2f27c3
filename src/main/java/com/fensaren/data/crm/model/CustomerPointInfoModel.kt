/*
 * Holds a customer's nullable current point balance, and is Serializable so it can be passed in
 * serialized form.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class CustomerPointInfoModel(
    var current_point: Long?,
) : Serializable
