package app.util

/**
 * Numbers typed into the label-printer settings. Text that is not a number (after trimming) gives 0.
 */
object NumberParser {
    fun parseInt(text: String): Int = text.trim().toIntOrNull() ?: 0

    fun parseFloat(text: String): Float = text.trim().toFloatOrNull() ?: 0f
}
