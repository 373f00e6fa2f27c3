/*
 * Wraps one nullable count, so a missing count stays distinct from zero.
 */
package com.fensaren.data.crm.model

data class CountModel(
        val count: Int?
)
