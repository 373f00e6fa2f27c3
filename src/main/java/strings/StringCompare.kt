/*
 * String checks the shop setting helpers use: a case-insensitive comparison, and a test that is
 * true for null, empty and whitespace-only text.
 */
package strings

fun String.equalIgnoreCase(other: String): Boolean = equals(other, ignoreCase = true)

fun String?.isNullOrEmptyOrBlank(): Boolean = isNullOrBlank()
