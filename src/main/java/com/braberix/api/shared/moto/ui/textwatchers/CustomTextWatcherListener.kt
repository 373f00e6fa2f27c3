/*
 * Told the new text of a field each time a CustomTextWatcher sees it change.
 */
package com.braberix.api.shared.moto.ui.textwatchers

interface CustomTextWatcherListener {
    fun onUpdated(text: String)
}
