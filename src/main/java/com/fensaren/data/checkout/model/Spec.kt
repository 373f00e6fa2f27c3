/*
 * Gson maps the JSON keys "id" and "name" onto these mutable fields, which default to empty
 * strings.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

data class Spec(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name:String = "",
)
