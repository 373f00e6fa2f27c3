/*
 * Helpers for receipt images: one scales a signature to a thumbnail 360 px wide that keeps its
 * aspect ratio, the other renders a laid-out view into an ARGB_8888 bitmap of the view's own size.
 */
package com.braberix.api.paymentsdk.utils.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.ThumbnailUtils
import android.view.View
import kotlin.math.floor

/**
 * Creates a 360px x N px signature thumbnail
 * @param image Image to create the 360px x N px thumbnail from
 */
fun signatureThumbnail(image: Bitmap): Bitmap {
    // Scale is width divided by 360, so a 720x300 image gives 2.0 and a thumbnail of 360x150.
    val scale: Double = (image.width / 360.0f).toDouble()

    return ThumbnailUtils.extractThumbnail(
        image,
        360,
        floor((image.height / scale)).toInt()
    )
}

/**
 * Transforms a view to a bitmap.
 * @param view View to transform into a bitmap
 * @return Bitmap Resulting bitmap already filled with view elements
 */
fun viewToBitmap(view: View): Bitmap {

    //Create the bitmap with the same size as the view
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap)) //Draw the view inside the bitmap.

    return bitmap
}
