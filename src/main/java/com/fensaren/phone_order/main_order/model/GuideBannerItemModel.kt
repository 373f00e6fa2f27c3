/*
 * Immutable holder for one banner entry with three optional strings.
 */
package com.fensaren.phone_order.main_order.model

data class GuideBannerItemModel(
    val country: String?,
    val photo: String?,
    val link: String?,
)
