/*
 * The result of formatForPrint, the Arabic-text test it splits on, and the lookup of the
 * localized strings that #[key] markers name.
 */
package print.template

import com.blankj.utilcode.util.Utils

/** The filled text and, when it held Arabic characters among placeholders, those characters apart. */
data class ProcessedText(val content: String, val arText: String = "")

private val arabicChars = Regex("[\u0600-\u06FF\u0750-\u077F\u08A0-\u08FF\uFB50-\uFDFF\uFE70-\uFEFF]")

fun containsSpecialChars(text: String): Boolean = arabicChars.containsMatchIn(text)

/** The app's string resource of that name in the current language; the name itself when there is none. */
fun localizedString(name: String): String {
    val context = Utils.getApp()
    val id = context.resources.getIdentifier(name, "string", context.packageName)
    return if (id == 0) name else context.getString(id)
}
