/*
 * Translates PAX key-code names into keys; each key carries a display value and one or more codes
 * that produce it.
 */
package com.braberix.api.shared.enums

enum class PAXKeyboardKey(val value: String, val code: List<String>) {

    KEY_0("0", listOf("KEY_7")),
    KEY_1("1", listOf("KEY_8")),
    KEY_2("2", listOf("KEY_9")),
    KEY_3("3", listOf("KEY_10")),
    KEY_4("4", listOf("KEY_11")),
    KEY_5("5", listOf("KEY_12")),
    KEY_6("6", listOf("KEY_13")),
    KEY_7("7", listOf("KEY_14")),
    KEY_8("8", listOf("KEY_15")),
    KEY_9("9", listOf("KEY_16")),
    KEY_GREEN("GREEN", listOf("KEY_66")),
    KEY_ORANGE("ORANGE", listOf("KEY_67")),
    KEY_RED("RED", listOf("KEY_4", "KEY_1001")),
    KEY_FUNC("FUNC", listOf("KEY_227")),
    KEY_OPTIONS("OPTIONS", listOf("KEY_228")),
    UNDEFINED("", listOf(""));

    companion object {
        /**
         * Returns the first entry whose code list holds text, so "KEY_1001" gives KEY_RED; null or
         * unmatched text falls back to UNDEFINED.
         */
        @JvmStatic
        fun fromCodeString(text: String?): PAXKeyboardKey =
            entries.find { it.code.contains(text) } ?: UNDEFINED

        /**
         * A String range from "0" to "9", compared lexicographically, so "5" in numericValues() is
         * true.
         */
        @JvmStatic
        fun numericValues(): ClosedRange<String> = KEY_0.value..KEY_9.value
    }
}
