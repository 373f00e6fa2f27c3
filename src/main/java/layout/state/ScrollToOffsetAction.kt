/*
 * Reads the mode and stored offsets from ItemLayoutState and scrolls a ScrollState there,
 * truncating the float offset, so 12.9f scrolls to 12.
 */
package layout.state

import androidx.compose.foundation.ScrollState

class ScrollToOffsetAction(private val state: ItemLayoutState, private val scrollState: ScrollState) {
    // Scrolls to the offset stored for the current mode.
    suspend fun scrollToOffset() {
        if (state.getMode() == 2) {
            scrollState.scrollTo(state.getModeTwoOffset().toInt())
        } else {
            scrollState.scrollTo(state.getDefaultOffset().toInt())
        }
    }
}
