/*
 * Builds a snapping fling behavior for the pager. The composable a passes six arguments to
 * pg.a_2.b in this order: the result of state.j(), a value from pg.d_2.b(), the low-velocity
 * distance, the decay and snap animation specs, and a distance lambda. Unless the caller supplies
 * another lambda, the default b subtracts g() from f() of its argument.
 */
package com.google.accompanist.pager

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.snapper.g

/**
 * Contains the default fling behavior values for a pager.
 */
@OptIn(ExperimentalPagerApi::class)
public object b_2 {
    /**
     * Creates a snapping [FlingBehavior] for the pager with the given [state].
     */
    @Composable
    public fun a(
        state: PagerState,
        decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
        snapAnimationSpec: AnimationSpec<Float> = pg.e_2.b(),
        distanceLambda: (g) -> Float = b,
        lowVelocityDistance: Dp = 0.dp,
    ): FlingBehavior = pg.a_2.b(
        state.j(),
        pg.d_2.b(),
        lowVelocityDistance,
        decayAnimationSpec,
        snapAnimationSpec,
        distanceLambda
    )

    /**
     * Example: f() returning 3 becomes 3.0f, and with g() returning 0.25 the result is 2.75.
     */
    val b: (g) -> Float = {
        it.f().toFloat() - it.g()
    }
}
