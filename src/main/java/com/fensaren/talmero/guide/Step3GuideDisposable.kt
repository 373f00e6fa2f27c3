/*
 * When disposed, this DisposableEffect result launches a scroll action in the stored scope, built
 * from the guide layout state and the scroll state.
 */
package com.fensaren.talmero.guide

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layout.state.ItemLayoutState
import layout.state.ScrollToOffsetAction

class Step3GuideDisposable : DisposableEffectResult {
    lateinit var scope: CoroutineScope
    lateinit var guideState: ItemLayoutState
    lateinit var scrollState: ScrollState

    /**
     * All three lateinit fields must be set before dispose runs, or reading them throws.
     */
    override fun dispose() {
        scope.launch { ScrollToOffsetAction(guideState, scrollState).scrollToOffset() }
    }
}
