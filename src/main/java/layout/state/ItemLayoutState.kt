/*
 * Holds Compose snapshot state for a layout: text inputs, selection, expansion, measured
 * rectangles that start at Rect.Zero, and two scroll offsets. Writing any value recomposes its
 * readers.
 */
package layout.state

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Rect

class ItemLayoutState {
    val selectedIndex = mutableStateOf(-1)
    val inputText = mutableStateOf("")
    val searchText = mutableStateOf("")
    val quantityText = mutableStateOf("1")
    var items = mutableStateListOf<String>()
    var selectedItems = mutableStateListOf<Any>()
    val expanded = mutableStateOf(false)
    /**
     * Only the value 2 makes ScrollToOffsetAction use modeTwoOffset; the initial 1 and every other
     * value use defaultOffset.
     */
    val mode = mutableStateOf(1)
    val itemBounds = mutableStateOf(Rect.Zero)
    val headerBounds = mutableStateOf(Rect.Zero)
    val footerBounds = mutableStateOf(Rect.Zero)
    val modeTwoOffset = mutableStateOf(0f)
    val viewportBounds = mutableStateOf(Rect.Zero)
    val defaultOffset = mutableStateOf(0f)
    val cellBounds = mutableStateOf(Rect.Zero)
    val dividerBounds = mutableStateOf(Rect.Zero)
    val contentBounds = mutableStateOf(Rect.Zero)
    fun getMode() = mode.value
    fun getDefaultOffset() = defaultOffset.value
    fun getModeTwoOffset() = modeTwoOffset.value
}
