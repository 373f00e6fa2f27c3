/*
 * Ignores the before and during hooks and passes the field's final text to the listener after
 * every edit; subclasses change or reject the text first, then call super.
 */
package com.braberix.api.shared.moto.ui.textwatchers

import android.text.Editable
import android.text.TextWatcher

open class CustomTextWatcher(private val listener: CustomTextWatcherListener) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        listener.onUpdated(s.toString())
    }
}
