/*
 * Prepares receipt text for printing: #[key] markers become localized strings, #{key} placeholders
 * are filled from a data map, and lines are measured, wrapped and padded by display width. A
 * character counts one unit when its UTF-8 form is one byte and two otherwise, doubled for
 * double-width text, and textWidth, wrapText and padLine share that measure. formatForPrint
 * localizes before filling, so placeholders produced by localization are filled too.
 */
package print.template

    fun formatForPrint(content: String, context_data: Map<String, Any?>): ProcessedText {
        val localized = resolveLocalized(content)
        val regex = """#\{(.*?)\}""".toRegex()
        // Text is split only when it holds characters that containsSpecialChars flags and at least
        // one placeholder; otherwise it is filled whole.
        if (containsSpecialChars(localized) && regex.containsMatchIn(localized)) {
            val plain = StringBuilder()
            val special = StringBuilder()
            var markerAdded = false
            for (c in localized) {
                if (containsSpecialChars(c.toString())) {
                    // Mark once where the special characters were taken out.
                    if (!markerAdded) {
                        plain.append("`a_t`")
                        plain.append("`a_i`")
                        plain.append("`a_t`")
                        markerAdded = true
                    }
                    special.append(c.toString())
                } else {
                    plain.append(c.toString())
                }
            }
            return ProcessedText(fillTemplate(plain.toString(), context_data), special.toString())
        }
        var processedContent = fillTemplate(localized, context_data)
        return ProcessedText(processedContent)
    }
/**
 * Pads a string to the left/right/center within a specific width.
 * Handles mixed single/double byte characters.
 */
fun padLine(
        resultList: MutableList<String>,
        maxWidth: Int,
        origin: String,
        align: String,
        doubleWidth: Boolean
) {
    val width = textWidth(origin, doubleWidth)
    val remaining = maxWidth - width

    // Nothing is added when the text already fills maxWidth. With maxWidth 10, two ASCII letters
    // plus one multi-byte character measure 4, leaving 6, split 3 and 3 for center.
    if (remaining > 0) {
        val filler =
                if (align == "left") " ".repeat(remaining)
                else if (align == "right") " ".repeat(remaining)
                else
                        " ".repeat(remaining / 2) +
                                " ".repeat(remaining - remaining / 2)

        if (align == "right") {
            // Right alignment inserts one single-space entry per missing unit at the front of the
            // list; center puts half in front and half after; left appends one entry.
            val fillerList = MutableList(remaining) { " " }
            resultList.addAll(0, fillerList)
        } else {
            if (align != "left") {
                resultList.add(0, " ".repeat(remaining / 2))
                resultList.add(" ".repeat(remaining - remaining / 2))
            } else resultList.add(filler)
        }
    }
}


/**
 * Calculate visual width of a string, treating multi-byte chars as 2 units
 * and doubling the total for double width.
 */
fun textWidth(text: String, isDoubleWidth: Boolean): Int {
    var width = 0
    val chars = text.toCharArray()
    for (c in chars) {
        width += charWidth(c, isDoubleWidth)
    }
    return width
}

/**
 * Returns width of a single char
 */
fun charWidth(c: Char, isDoubleWidth: Boolean): Int {
    // A character longer than one UTF-8 byte, such as a CJK character, counts 2; doubling gives 2
    // or 4.
    val isMultiByte = c.toString().toByteArray(Charsets.UTF_8).size > 1
    var width = if (isMultiByte) 2 else 1
    if (isDoubleWidth) {
        width *= 2
    }
    return width
}

/**
 * Fills template placeholders like #{key} with values from data
 */
fun fillTemplate(content: String, data: Map<String, Any?>): String {
    var result = content
    val regex = """#\{(.*?)\}""".toRegex()

    // Quick check before regex
    if (!content.contains("#")) return content

    try {
        // The lazy group makes each #{...} a separate match, so #{a}#{b} yields keys a and b;
        // non-String values count as missing, and missing keys become empty.
        result = regex.replace(content) { match ->
            val key = match.groupValues[1]
            var value = data[key] as? String

            if (value != null && key == "table_number") {
                // A value such as T5 (3 Guests) has its bracket rebuilt as (3, the localized
                // new_print_Guests string and a closing parenthesis.
                val bracketRegex = "\\((\\d+)\\s+(Guests?)\\)".toRegex()
                val bracketMatch = bracketRegex.find(value)

                if (bracketMatch != null) {
                    val numberStr = bracketMatch.groupValues[1]
                    val pluralStr = bracketMatch.groupValues[2].trim()
                    val localizedGuestPart = resolveLocalized("($numberStr #[$pluralStr]")
                    val localizedParenPart = "$localizedGuestPart)"
                    value = value.replace(bracketMatch.value, localizedParenPart)
                }
            }
            if (value == null) {
                // The fallback looks the key up in the item's replace_outer map only when
                // dishes_items has exactly one element.
                val dishesItems = data["dishes_items"] as? List<*>
                if (dishesItems != null && dishesItems.size == 1) {
                    val mungedItem = dishesItems.first() as? Map<String, Any?>
                    val replaceOuter = mungedItem?.get("replace_outer") as? Map<String, Any?>
                    value = replaceOuter?.get(key) as? String
                }
            }

            value ?: ""
        }
    } catch (e: Exception) {
    }

    // Any exception leaves result at its initial value, the unchanged content.
    return result
}


fun hasFilledFields(content: String, data: Map<String, Any?>): Boolean {
    var hasValue = false
    val regex = """#\{(.*?)\}""".toRegex()
    val matches = regex.findAll(content)

    // True when there are no placeholders or at least one key maps to a non-empty String; #{x}
    // with x empty gives false.
    if (matches.count() > 0) {
        matches.forEach { match ->
            val key = match.groupValues[1]
            val value = data[key] as? String ?: ""
            if (value.isNotEmpty()) {
                hasValue = true
            }
        }
    } else {
        hasValue = true
    }
    return hasValue
}

/**
 * Replaces localized patterns like #[key]
 */
fun resolveLocalized(content: String): String {
    var result = content
    val regex = """#\[([^\]]+)]""".toRegex()

    if (!content.contains("#")) return content

    try {
        result = regex.replace(content) { match ->
            val key = match.groupValues[1]

            if (key.isNotEmpty()) {
                // #[Guests] becomes localizedString(new_print_Guests); exceptions leave the
                // content unchanged.
                localizedString("new_print_$key")
            } else {
                ""
            }

        }
    } catch (e: Exception) {
    }
    return result
}

/**
 * Splits text into printable lines of at most maxWidth, either character by character
 * or word by word with each line prefixed by indent spaces.
 */
fun wrapText(text: String, doubleWidth: Boolean, maxWidth: Int, indent: Int): List<String> {
    val lines = mutableListOf<String>()
    if (!text.contains("\n") && !text.contains(Regex("\\s"))) {
        var current = ""
        for (c in text.toList()) {
            val isMultiByte = c.toString().toByteArray(Charsets.UTF_8).size > 1
            // A character ends the line when adding it would reach maxWidth, with 2 units of slack
            // for multi-byte characters. With maxWidth 4 and abcdef, abc plus d reaches 4, giving
            // lines abc and def.
            if (textWidth(current, doubleWidth) + charWidth(c, doubleWidth) >= maxWidth + (if (isMultiByte) 2 else 0)) {
                lines.add(current.trim())
                current = c.toString()
                continue
            }
            current += c
        }
        if (current.isNotBlank()) {
            lines.add(current.trim())
        }
        return lines
    }
    // The last word of each line keeps its line break when there are several lines.
    val words = mutableListOf<String>()
    val paragraphs = text.split("\n")
    for (paragraph in paragraphs) {
        if (paragraph.isNotEmpty()) {
            val parts = Regex("\\s+").split(paragraph.trim())
            parts.forEachIndexed { index, part ->
                if (paragraphs.size > 1 && parts.size - 1 == index) {
                    words.add(part + "\n")
                } else {
                    words.add(part)
                }
            }
        }
    }
    var builder = StringBuilder()
    for (word in words) {
        if (builder.isEmpty()) {
            builder.append(" ".repeat(indent))
        } else if (textWidth(builder.toString(), doubleWidth) + textWidth(word, doubleWidth) >= maxWidth + 2) {
            lines.add(builder.toString())
            builder = StringBuilder(" ".repeat(indent))
        } else {
            builder.append(" ")
        }
        builder = builder.append(word)
        // A paragraph-ending word closes its line at once, with the newline and trailing spaces
        // trimmed off.
        if (word.endsWith("\n")) {
            lines.add(trimTrailingWhitespace(builder.toString()))
            builder = StringBuilder()
        }
    }
    if (builder.isNotEmpty()) {
        lines.add(builder.toString())
    }
    return lines
}

fun trimTrailingWhitespace(text: String): String {
    return text.trimEnd()
}
