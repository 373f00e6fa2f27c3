/*
 * Holds one platform string that is empty by default but nullable.
 */
package com.fensaren.data.order.model.detail_v2

data class ThirdParty(
    var platform: String? = ""
)
