package app.guide

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

/**
 * Typed as a suspend (CoroutineScope) -> Unit, so it can be passed as a suspend block; the scope
 * argument is unused.
 */
class ScrollToAnchorLambda(
    private val uiState: GuideUiState,
    private val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Step 2 scrolls to the header position, every other step to the content position
        if (uiState.currentStepValue() == 2) {
            // toInt truncates, so 120.7f scrolls to 120.
            val top = uiState.targetHeaderHeightValue().toInt()
            scrollState.scrollTo(top)
        } else {
            val top = uiState.targetContentHeightValue().toInt()
            scrollState.scrollTo(top)
        }
    }
}
