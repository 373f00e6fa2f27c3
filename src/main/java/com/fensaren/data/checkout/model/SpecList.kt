/*
 * Has the same two string fields as Spec, but without SerializedName annotations, both defaulting
 * to empty strings.
 */
package com.fensaren.data.checkout.model

data class SpecList (
    var id:String = "",
    var name:String = "",
)
