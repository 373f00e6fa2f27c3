/*
 * Holds pull-to-refresh state, made of an animated offset plus refreshing and indicator-visible
 * flags that Compose readers observe. Every offset change runs through one MutatorMutex. A new
 * change cancels a running one of equal or lower priority, so drag deltas interrupt animations,
 * but an animation cannot cut into a drag.
 */
package swiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class SwipeRefreshState(isRefreshing: Boolean) {

    private val mutatorMutex = MutatorMutex()

    private val offset: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val offsetValue get() = offset.value

    private val refreshing = mutableStateOf(isRefreshing)

    private val indicatorVisible = mutableStateOf(false)

    fun isRefreshing() = refreshing.value

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing.value = refreshing
    }

    fun isIndicatorVisible() = indicatorVisible.value

    fun setIndicatorVisible(visible: Boolean) {
        indicatorVisible.value = visible
    }

    suspend fun animateOffsetTo(t: Float) {
        mutatorMutex.mutate { offset.animateTo(t) }
    }

    // User input takes priority over a running offset animation.
    suspend fun dispatchScrollDelta(delta: Float) =
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // Moves the offset without animation: an offset of 10 with a delta of -4 gives 6.
            offset.snapTo(offset.value + delta)
        }

}
