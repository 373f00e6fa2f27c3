/*
 * Accepts a two-digit expiry year only if it is not earlier than currentYear's year of century,
 * and otherwise restores the last accepted text; listeners hear the result either way.
 */
package com.braberix.api.shared.moto.ui.textwatchers

import android.text.Editable
import android.text.InputFilter

class ExpirationYearTextWatcher(listener: CustomTextWatcherListener, private val currentYear: Int) :
    CustomTextWatcher(listener) {
    private var currentText = ""

    /**
     * With currentYear 2025, yearOfCentury is 25. One digit must be at least 2, so 1 fails and 3
     * passes; two digits must be 25 to 99, so 24 fails and 29 passes.
     */
    private fun isValid(year: String): Boolean {
        try {
            val yearValue = year.toInt()
            val yearOfCentury = currentYear % 100
            if (year.length == 1) { // this segment is made up of only 1 char
                return yearOfCentury / 10 <= yearValue
            }
            if (year.length == 2) { // this segment is made up of 2 chars (completed year segment)
                return yearOfCentury <= yearValue && yearValue < 100
            }
        } catch (e: NumberFormatException) {
        }
        return false
    }

    override fun afterTextChanged(s: Editable) {
        if (s.toString() != currentText) {
            val curText = s.toString()
            if (curText.isEmpty() || isValid(curText)) {
                currentText = curText
                // Input filters are cleared only after an accepted edit, and a rejected edit keeps
                // them.
                s.filters = arrayOfNulls<InputFilter>(0) // clear the input filter
            } else {
                s.replace(0, s.length, currentText, 0, currentText.length)
            }
            super.afterTextChanged(s)
        }
    }
}
