/*
 * Builds the AnimatedContent transition for a Boolean state. When the target is true, new content
 * slides in from below while the old content slides up and out. When the target is false, both
 * directions are reversed. Both cases also fade, and size changes are clipped.
 */
package app.placeorder

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

object ContentSwitchTransition : (AnimatedContentScope<Boolean>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentScope<Boolean>): ContentTransform = scope.run {
        (if (targetState) {
            // Each offset lambda receives the content's full height, so for content 200 px tall
            // the incoming content starts at y=200 and the outgoing content ends at y=-200.
            slideInVertically(initialOffsetY = IdentityIntLambda) + fadeIn() with
                    slideOutVertically(targetOffsetY = NegateIntLambda) + fadeOut()
        } else {
            slideInVertically(initialOffsetY = NegateIntLambdaAlt) + fadeIn() with
                    slideOutVertically(targetOffsetY = IdentityIntLambdaAlt) + fadeOut()
        }).using(SizeTransform(clip = true))
    }
}
