/*
 * Chooses the AnimatedContent transition for a Boolean state. Both directions pair a vertical
 * slide with a fade, and SizeTransform clips content to its changing size.
 */
package dalderia

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

object DaldeRiaTransform : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        return with(scope) {
            (if (targetState) {
                // When switching to true, new content starts one full height below and old content
                // leaves upward: with a height of 200, the new content enters from 200 and the old
                // content exits to -200.
                slideInVertically(initialOffsetY = { it }) + fadeIn() togetherWith
                        slideOutVertically(targetOffsetY = { -it }) + fadeOut()
            } else {
                // When switching to false, the motion is mirrored: content enters from above and
                // leaves downward.
                slideInVertically(initialOffsetY = { -it }) + fadeIn() togetherWith
                        slideOutVertically(targetOffsetY = { it }) + fadeOut()
            }) using SizeTransform(clip = true)
        }
    }

}
