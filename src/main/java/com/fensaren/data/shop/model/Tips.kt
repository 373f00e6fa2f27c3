/*
 * Pairs a tip ratio with its text, both required non-null strings.
 */
package com.fensaren.data.shop.model

data class Tips(
    val ratio: String,
    val text: String,
)
