/*
 * Builds the AnimatedContent transition for a Boolean target. The new content slides by its full
 * height while fading in, and the old content slides out the opposite way while fading out.
 */
package checkout.ui.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

object ContentSwitchTransition : Function1<AnimatedContentTransitionScope<Boolean>, ContentTransform> {

    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform = scope.run {
        // Enters from below and leaves upwards when the target state is true, the other way round otherwise
        val transform = if (targetState) {
            slideInVertically(initialOffsetY = EnterBelowOffset).plus(fadeIn())
                .togetherWith(slideOutVertically(targetOffsetY = ExitAboveOffset).plus(fadeOut()))
        } else {
            slideInVertically(initialOffsetY = EnterAboveOffset).plus(fadeIn())
                .togetherWith(slideOutVertically(targetOffsetY = ExitBelowOffset).plus(fadeOut()))
        }
        // clip = true keeps the sliding content cut to the container bounds while its size
        // animates between the two states.
        transform.using(SizeTransform(clip = true))
    }
}
