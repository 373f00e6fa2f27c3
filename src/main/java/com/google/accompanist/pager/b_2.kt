/*
 * Builds a snapping fling behavior for the pager. The composable a hands the state, the decay and
 * snap animation specs, the distance lambda and the low-velocity distance to the library's
 * PagerDefaults.flingBehavior, which snaps the pager's lazy list to the start of each page. Unless
 * the caller supplies another lambda, the default b subtracts startScrollOffset from
 * endScrollOffset of its argument.
 */
package com.google.accompanist.pager

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults
import dev.chrisbanes.snapper.SnapperLayoutInfo

/**
 * Contains the default fling behavior values for a pager.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalSnapperApi::class)
public object b_2 {
    /**
     * Creates a snapping [FlingBehavior] for the pager with the given [state].
     */
    @Composable
    public fun a(
        state: PagerState,
        decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
        snapAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
        distanceLambda: (SnapperLayoutInfo) -> Float = b,
        lowVelocityDistance: Dp = 0.dp,
    ): FlingBehavior = PagerDefaults.flingBehavior(
        state,
        decayAnimationSpec,
        snapAnimationSpec,
        distanceLambda,
        lowVelocityDistance
    )

    /**
     * Example: an endScrollOffset of 3 becomes 3.0f, and with a startScrollOffset of 1 the result is 2.0.
     */
    val b: (SnapperLayoutInfo) -> Float = {
        it.endScrollOffset.toFloat() - it.startScrollOffset
    }
}
