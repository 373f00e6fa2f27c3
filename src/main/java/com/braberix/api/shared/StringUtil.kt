/*
 * Removes only literal space characters, so "12 34" becomes "1234", while tabs and newlines stay.
 */
package com.braberix.api.shared

fun String.removeWhitespaces() = replace(" ", "")
