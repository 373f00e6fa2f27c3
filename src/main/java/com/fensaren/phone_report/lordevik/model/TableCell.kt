/*
 * One table cell: its width, displayed text and an optional tap action, null by default.
 */
package com.fensaren.phone_report.lordevik.model

data class TableCell(
    val width: Int,
    val content: String,
    val onClick: (() -> Unit)? = null
)
