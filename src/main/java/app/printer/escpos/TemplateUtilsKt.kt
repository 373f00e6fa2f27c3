/*
 * Prepares receipt template text for printing. buildTemplateResult first replaces #[tag] markers
 * with localized strings, then fills #{key} placeholders from a data map through fillTemplate, and
 * pulls special characters out into arText when placeholders are present. wrapText breaks text
 * into lines by column width, where textWidth and charWidth count multi-byte characters as two
 * columns and double every width at maximum scale. padLine then adds padding entries to a line's
 * parts to align it. containsMultiLanguage reports whether GBK can encode the text.
 */
package app.printer.escpos

import java.nio.charset.Charset
import print.template.ProcessedText
import print.template.containsSpecialChars

/**
 * A missing or non-string value falls back to the single dish's replace_outer entry and then to
 * ""; any exception returns the text unchanged.
 */
fun String.fillTemplate(data: Map<String, Any?>): String {
    val regex = Regex("#\\{(.*?)\\}")
    // Text with no '#' holds no placeholder, so the regex is skipped.
    if (!contains("#")) return this
    return try {
        regex.replace(this) { match ->
            val key = match.groupValues[1]
            var value = data[key] as? String
            // E.g. "A3 (4 Guests)" keeps "(4 " and the closing ")" but swaps "Guests" for the
            // localized new_print_Guests string.
            if (value != null && key == "table_number") {
                Regex("\\((\\d+)\\s+(Guests?)\\)").find(value)?.let {
                    val guestTests = "#[${it.groupValues[2].trim()}]".localizeTags()
                    val translatedInverse = "(${it.groupValues[1]} $guestTests"
                    value = value!!.replace(it.value, "$translatedInverse)")
                }
            }
            // fall back to the replace_outer values of a single dish
            if (value == null) {
                val dishes = data["dishes_items"] as? List<*>
                // With zero or several dishes there is no fallback and the placeholder becomes "".
                if (dishes?.size == 1) {
                    value = (dishes[0] as? Map<*, *>)?.get("replace_outer")?.let { replaced ->
                        (replaced as? Map<*, *>)?.get(key) as? String
                    }
                }
            }
            value ?: ""
        }
    } catch (e: Exception) {
        this
    }
}

/**
 * True if any placeholder maps to a non-empty string, or if there are no placeholders at all;
 * unlike fillTemplate it never looks at dishes.
 */
fun String.hasFilledPlaceholder(data: Map<String, Any?>): Boolean {
    val matches = Regex("#\\{(.*?)\\}").findAll(this).toList()
    if (matches.size > 0) {
        return matches.any { match ->
            val value = data[match.groupValues[1]] as? String ?: ""
            value.isNotEmpty()
        }
    }
    return true
}

/**
 * E.g. "#[total]" becomes localizedString("new_print_total"); on error the text is kept as is.
 */
fun String.localizeTags(): String = if (contains("#")) {
    try {
        // The tag text cannot contain ']'.
        replace(Regex("#\\[([^\\]]+)]"), LocalizeTagFunction)
    } catch (e: Exception) {
        this
    }
} else {
    this
}

fun String.wrapText(maxScale: Boolean, length: Int, indentNumber: Int): List<String> {
    val lines = mutableListOf<String>()

    // Text with no whitespace at all, such as a long code, is broken character by character with
    // no indent.
    if (!contains("\n") && !contains(Regex("\\s"))) {
        var currentLine = ""
        this.forEach { c ->
            // multi-byte characters get two extra columns of slack
            val isMultiByte = c.toString().toByteArray(Charsets.UTF_8).size > 1
            // E.g. length 10 without maxScale: "abcdefghi" is 9 wide, and adding "j" reaches 10,
            // so "j" starts a new line; a multi-byte character compares against 12 instead.
            if (currentLine.textWidth(maxScale) + c.charWidth(maxScale) >= (length + if (isMultiByte) 2 else 0)) {
                lines.add(currentLine.trim())
                currentLine = c.toString()
            } else {
                currentLine += c
            }
        }
        if (currentLine.isNotBlank()) lines.add(currentLine.trim())
        return lines
    }

    // Otherwise the text is split into words; when there are several input lines, the last word of
    // each keeps a "\n" that forces a line break.
    val listStr = mutableListOf<String>()
    val lineList = split("\n")
    lineList.forEach { item ->
        if (item.isNotEmpty()) {
            val spaceSplit = item.trim().split("\\s+".toRegex())
            spaceSplit.indices.forEach {
                if (lineList.size > 1 && spaceSplit.size - 1 == it) {
                    listStr.add(spaceSplit[it] + "\n")
                } else {
                    listStr.add(spaceSplit[it])
                }
            }
        }
    }

    var currentLine = StringBuilder()
    listStr.forEach { word ->
        if (currentLine.isEmpty()) {
            currentLine.append(" ".repeat(indentNumber))
        } else {
            val mWidth = currentLine.toString().textWidth(maxScale)
            val wWidth = word.textWidth(maxScale)
            // The joining space is not counted: "hello" plus "world" at length 10 gives 10 < 12,
            // so "hello world" is 11 columns wide.
            if (mWidth + wWidth >= length + 2) {
                lines.add(currentLine.toString())
                currentLine = StringBuilder(" ".repeat(indentNumber))
            } else {
                currentLine.append(" ")
            }
        }
        currentLine.append(word)
        // A "\n" word closes the line, and trimTrailing strips the newline and trailing spaces.
        if (word.contains("\n")) {
            lines.add(currentLine.toString().trimTrailing())
            currentLine = StringBuilder()
        }
    }

    if (currentLine.isNotEmpty()) {
        // The last line is kept untrimmed.
        lines.add(currentLine.toString())
    }
    return lines
}

/**
 * Strips only trailing whitespace, so leading indentation survives.
 */
fun String.trimTrailing(): String {
    var index = length
    while (index > 0 && this[index - 1].isWhitespace()) index--
    return substring(0, index)
}

// multi-byte characters count as two columns, doubled again for maximum scale
fun Char.charWidth(maxScale: Boolean): Int {
    val base = if (toString().toByteArray(Charsets.UTF_8).size > 1) 2 else 1
    return if (maxScale) base * 2 else base
}

/**
 * E.g. "ab中" is 1 + 1 + 2 = 4 columns, or 8 at maxScale.
 */
fun String.textWidth(maxScale: Boolean): Int {
    val width = sumOf { char ->
        val w: Int = char.toString().toByteArray(Charsets.UTF_8).let {
            if (it.size > 1) 2 else 1
        }
        w
    }
    return if (maxScale) width * 2 else width
}

/**
 * Adds padding entries to this list so that origin fills lineWidth; when origin is as wide as
 * lineWidth or wider, nothing is added.
 */
fun MutableList<String>.padLine(
    lineWidth: Int,
    origin: String,
    align: String,
    maxScale: Boolean
) {
    val fill = " "
    val remaining = (lineWidth - origin.textWidth(maxScale))
    // Right alignment inserts single-space entries at the front. Left appends one entry of all
    // remaining spaces; center puts half in front and half after. For example, lineWidth 32 and
    // width 20 give 12.
    if (remaining > 0) {
        val startTxt = if (align == "left") fill.repeat(remaining) else if(align == "right") fill.repeat(remaining) else fill.repeat(remaining / 2) + fill.repeat(remaining - remaining / 2)
        if(align == "right") {
            // Right alignment puts the separate " " entries ahead of any existing entries.
            addAll(0, List(remaining) { " " })
        } else {
            // Any align other than "left" or "right" is centered; an odd gap such as 13 puts 6
            // spaces in front and 7 after.
            if (align != "left") add(0, fill.repeat(remaining / 2))
            add(if (align != "left") fill.repeat(remaining - remaining / 2) else startTxt)
        }
    }
}

fun String.buildTemplateResult(data: Map<String, Any?>): ProcessedText {
    val text = localizeTags()
    val placeholderRegex = Regex("#\\{(.*?)\\}")
    val isArabic = containsSpecialChars(text)
    // When there is no special character or no placeholder, the localized text is filled directly
    // and arText is not set.
    if (isArabic && placeholderRegex.containsMatchIn(text)) {
        // Arabic characters are moved to arText; a marker is left where they first appeared
        val builder = StringBuilder()
        val arabicTextBuilder = StringBuilder()
        var hasAppendArStr = false
        text.indices.forEach { index ->
            val c = text[index]
            val s = c.toString()
            if (containsSpecialChars(s)) {
                // The marker is inserted once, at the first special character; e.g. with special
                // characters S and T, "1S2T3" gives content "1`a_t``a_i``a_t`23" and arText "ST".
                if (!hasAppendArStr) {
                    builder.append("`a_t`")
                    builder.append("`a_i`")
                    builder.append("`a_t`")
                    hasAppendArStr = true
                }
                val replaced = s
                arabicTextBuilder.append(replaced)
            } else {
                builder.append(s)
            }
        }
        // Placeholders are filled after extraction, so special characters inside filled values
        // stay in content.
        return ProcessedText(
            content = builder.toString().fillTemplate(data),
            arText = arabicTextBuilder.toString()
        )
    }
    return ProcessedText(content = text.fillTemplate(data))
}

/** True when the text holds characters that the printer's default text code page (GBK) cannot print. */
fun String.containsMultiLanguage(): Boolean = !Charset.forName("GBK").newEncoder().canEncode(this)
