/*
 * Replaces every line break (\r\n, \r or \n) in a text with a given string.
 */
package app.timer

object StringEscapes {
    fun replaceLineBreaks(value: String, replacement: String): String =
        value.replace(Regex("\r\n|\r|\n"), replacement)
}
