/*
 * Compose disposable-effect result that, when disposed, launches a coroutine making the guide
 * state scroll to its anchor.
 */
package com.fensaren.talmero.guide

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.DisposableEffectResult
import app.guide.GuideUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Step3GuideDisposableEffect : DisposableEffectResult {
    /**
     * All three fields must be set before dispose runs, or lateinit access throws.
     */
    lateinit var scope: CoroutineScope
    lateinit var guideState: GuideUiState
    lateinit var scrollState: ScrollState
    override fun dispose() { scope.launch { guideState.scrollToAnchor(scrollState) } }
}
