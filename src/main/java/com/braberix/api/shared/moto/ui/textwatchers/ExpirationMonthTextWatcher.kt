/*
 * Accepts a month field edit only if it can still become 01 to 12, and otherwise puts the last
 * accepted text back.
 */
package com.braberix.api.shared.moto.ui.textwatchers

import android.text.Editable
import android.text.InputFilter

class ExpirationMonthTextWatcher(listener: CustomTextWatcherListener) : CustomTextWatcher(listener) {
    private var current = ""

    /**
     * One digit must be 0 or 1 and two digits must be 1 to 12, so 1 and 09 pass while 2, 00 and 13
     * fail; non-numbers fail through the caught exception.
     */
    private fun isValid(month: String): Boolean {
        try {
            val monthValue = month.toInt()
            if (month.length == 1) { // this segment is made up of only 1 char
                return 0 <= monthValue && monthValue < 2
            }
            if (month.length == 2) { // this segment is made up of 2 chars (completed month segment)
                return 1 <= monthValue && monthValue < 13
            }
        } catch (e: NumberFormatException) {
        }
        return false
    }

    override fun afterTextChanged(s: Editable) {
        if (s.toString() != current) {
            val curS = s.toString()
            if (curS.isEmpty() || isValid(curS)) {
                current = curS
                s.filters = arrayOfNulls<InputFilter>(0) // clear the input filter
            } else {
                // The revert calls afterTextChanged again with text equal to current, so that call
                // is skipped, and the listener below still hears the restored text.
                s.replace(0, s.length, current, 0, current.length)
            }
            super.afterTextChanged(s)
        }
    }
}
