/*
 * Mutable ARGB pixel compared by exact channel match. Luminance treats transparent pixels as white
 * and scales the channel average by 1.5 with a cap, so averages of 170 and up read as 255.
 */
package app.timer

class Pixel(
    var alpha: Int,
    var red: Int,
    var green: Int,
    var blue: Int
) {
    companion object {
        val BLACK = Pixel(255, 0, 0, 0)
        val WHITE = Pixel(255, 255, 255, 255)
    }

    infix fun matches(pixel: Pixel) =
        alpha == pixel.alpha && red == pixel.red && green == pixel.green && blue == pixel.blue

    fun isBelowThreshold(threshold: Int) = alpha / 255.0 * threshold * 3.0 <= red + green + blue

    val luminance: Int
        get() = when {
            alpha == 0 -> 255
            else -> ((red + green + blue) / 3.0).toFloat().times(1.5f).toInt().coerceAtMost(255)
        }
}
