/*
 * Holds a toggle's checked and pending flags as Compose state, so composition reading them
 * recomposes on change, plus an animated progress that starts at 0 whatever the initial checked
 * flag; animations and drags on it share one mutex.
 */
package ui.toggle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 开关状态
 */
class ToggleState(initialChecked: Boolean) {
    private val progress: Animatable<Float, AnimationVector1D> = Animatable(0f)
    private val mutatorMutex: MutatorMutex = MutatorMutex()
    private val checked: MutableState<Boolean> = mutableStateOf(initialChecked)
    private val pending: MutableState<Boolean> = mutableStateOf(false)

    var isChecked: Boolean
        get() = this.checked.value
        set(value) {
            this.checked.value = value
        }

    var isPending: Boolean
        get() = this.pending.value
        set(value) {
            this.pending.value = value
        }

    val progress2: Float
        get() = this.progress.value

    public suspend fun animateTo(target: Float) {
        this.mutatorMutex.mutate {
            progress.animateTo(target)
        }
    }

    public suspend fun dragBy(delta: Float) {
        // UserInput outranks the default priority of animateTo, so a drag cancels a running
        // animation; the Animatable has no bounds, so the sum applies as is.
        this.mutatorMutex.mutate(MutatePriority.UserInput) {
            progress.snapTo(progress.value + delta)
        }
    }
}
