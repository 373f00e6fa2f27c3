/*
 * Resolves string resources by id, taking them from a_2.b() or, when that is null, from f0_2.a(),
 * and passing the text through StringUtils.b.
 */
package app.common.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.f0_2

abstract class ResourceStrings {
    companion object {
        fun getString2(id: Int): String {
            try {
                // A null result trips the !! and lands in the catch together with any lookup
                // failure.
                return StringUtils.b(
                    (a_2.b() ?: f0_2.a()).getString(id)
                )!!
            } catch (e: Exception) {
                e.printStackTrace()
                // On any failure the numeric id is shown as text, so a broken resource shows up as
                // a number instead of a crash.
                return id.toString()
            }
        }

        fun getStringWithArgs(id: Int, params: String): String {
            try {
                return StringUtils.b(
                    (a_2.b() ?: f0_2.a()).getString(id, params)
                )!!
            } catch (e: Exception) {
                e.printStackTrace()
                return id.toString()
            }
        }
    }
}
