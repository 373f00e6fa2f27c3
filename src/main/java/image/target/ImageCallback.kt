/*
 * Image-load outcome callbacks with empty defaults, so implementers override only what they need.
 */
package image.target

import android.graphics.drawable.Drawable

interface ImageCallback {
    fun onSuccess(result: Drawable) {}
    fun showPlaceholder(placeholder: Drawable) {}
    fun showError(error: Drawable) {}
}
