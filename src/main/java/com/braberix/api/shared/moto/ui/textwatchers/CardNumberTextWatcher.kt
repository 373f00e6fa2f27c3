/*
 * On each edit, rewrites the card field as the input's digits passed through
 * CardNumber.getFormatted.
 */
package com.braberix.api.shared.moto.ui.textwatchers

import android.text.Editable
import android.text.InputFilter
import com.braberix.api.shared.card.CardNumber

class CardNumberTextWatcher(listener: CustomTextWatcherListener) :
    CustomTextWatcher(listener) {
    private var current = ""

    override fun afterTextChanged(s: Editable) {
        // Replacing the text below calls this method again, and the match with current stops that
        // nested call from formatting the text again.
        if (s.toString() != current) {
            val cleanS = s.toString()
                .filter { it.isDigit() }
                .toString()
            current = CardNumber.Unvalidated(cleanS).getFormatted(19)
            s.filters = arrayOfNulls<InputFilter>(0)
            s.replace(0, s.length, current, 0, current.length)
            super.afterTextChanged(s)
        }
    }
}
