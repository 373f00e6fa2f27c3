/*
 * An ImageCallback that also exposes the View its image targets.
 */
package image.target

import android.view.View

interface ViewTarget<T : View> : ImageCallback {
    val view: View
}
