/*
 * Draws one Text such as "Soup(2/5)", styling the title, the current quantity and the surrounding
 * brackets and total each with its own span style.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun QuantityCountTextView(title: String, titleStyle: SpanStyle, currentQuantity: Int, currentQuantityStyle: SpanStyle, total: Int, contentStyle: SpanStyle) {
    val annotatedString: AnnotatedString = buildAnnotatedString {
        withStyle(titleStyle) {
            append(title)
        }
        withStyle(contentStyle) {
            append("(")
        }
        withStyle(currentQuantityStyle) {
            append("${currentQuantity}")
        }
        // contentStyle covers both the opening parenthesis and the "/total)" tail, so only the
        // current number takes a different style.
        withStyle(contentStyle) {
            append("/${total})")
        }
    }
    Text(annotatedString)
}
