/*
 * Null-safe checks of nullable Booleans from the server's settings.
 */
package util

object BooleanUtils {
    /** Only an actual true gives true; null counts as false. */
    fun isTrue(value: Boolean?) = value == true
}
