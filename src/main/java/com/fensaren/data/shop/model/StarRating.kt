/*
 * Holds per-star rating counts, each a nullable Int that callers must null-check.
 */
package com.fensaren.data.shop.model

data class StarRating(
        val star_five: Int?,
        val star_four: Int?,
        val star_one: Int?,
        val star_three: Int?,
        val star_two: Int?
)
