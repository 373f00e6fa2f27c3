/*
 * Supplies the key filter that the shared text field installs as its preview key handler.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.ui.input.key.KeyEvent
import android.view.KeyEvent as AndroidKeyEvent

/** Consumes forward-delete key events before they reach the text field. */
internal object DeleteKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return isDeleteKey(event.nativeKeyEvent)
    }

    private fun isDeleteKey(event: AndroidKeyEvent): Boolean {
        // Only forward delete matches here. Backspace has a different key code, so it still
        // reaches the field.
        return event.keyCode == AndroidKeyEvent.KEYCODE_FORWARD_DEL
    }
}
