/*
 * Customer tag with a color, id and name; every field has a non-null default, so none can be null.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class CustomerTagModel(
    var color: String = "",
    var id: String = "",
    var name: String = "_",
) : Serializable
