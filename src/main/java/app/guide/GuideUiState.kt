/*
 * Holds Compose snapshot state for a step-by-step guide, so any composable reading these values
 * recomposes when they change. The bounds rectangles start as all-zero until a layout writes
 * measured positions. The scroll lambda reads the step and target heights only through the
 * accessor functions at the end.
 */
package app.guide

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Rect

class GuideUiState {
    /**
     * A value of -1 means no item is selected.
     */
    val selectedIndex = mutableStateOf(-1)
    val titleText = mutableStateOf("")
    val subtitleText = mutableStateOf("")
    val stepLabel = mutableStateOf("1")
    var items = mutableStateListOf<String>()
    var secondaryItems = mutableStateListOf<String>()
    val expanded = mutableStateOf(false)
    val currentStep = mutableStateOf(1)
    val headerBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val titleBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val footerBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val targetHeaderHeight = mutableStateOf(0f)
    val contentBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val targetContentHeight = mutableStateOf(0f)
    val singleItemBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val buttonBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))
    val viewportBounds = mutableStateOf(Rect(0f, 0f, 0f, 0f))

    /**
     * Reads the snapshot value at call time, so a step change made before scrolling is seen.
     */
    fun currentStepValue(): Int = currentStep.value

    fun targetContentHeightValue(): Float = targetContentHeight.value

    fun targetHeaderHeightValue(): Float = targetHeaderHeight.value
}
