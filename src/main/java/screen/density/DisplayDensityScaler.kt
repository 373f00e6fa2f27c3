/*
 * Shrinks the density values of the given `DisplayMetrics` in place when the screen is narrower or
 * shorter, in dp, than the design size. A null argument or a screen already at least that size is
 * left unchanged.
 */
package screen.density

import android.util.DisplayMetrics

import com.blankj.utilcode.util.SizeUtils

// Lowers the density so that screens smaller than the design size (375 x 812) still fit the layout.
object DisplayDensityScaler {
    fun scaleForWidth(metrics: DisplayMetrics?) {
        if (metrics == null) return
        val pixels = metrics.widthPixels.toFloat()
        // `px2dp` uses the current density, e.g. 720 px at density 2 gives 360 dp, below 375, so
        // scale becomes 1.92 and `densityDpi` becomes 307.
        if (SizeUtils.px2dp(pixels) < 375f) {
            val scale = pixels / 375f
            metrics.density = scale
            metrics.scaledDensity = scale
            metrics.densityDpi = (160 * scale).toInt()
        }
    }

    fun scaleForHeight(metrics: DisplayMetrics?) {
        if (metrics == null) return
        val pixels = metrics.heightPixels.toFloat()
        // Same steps against 812 dp height; each call overwrites all three fields, so the later
        // call wins.
        if (SizeUtils.px2dp(pixels) < 812f) {
            val scale = pixels / 812f
            metrics.density = scale
            metrics.scaledDensity = scale
            metrics.densityDpi = (160 * scale).toInt()
        }
    }
}
