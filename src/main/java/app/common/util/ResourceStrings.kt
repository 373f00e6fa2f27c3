/*
 * Resolves string resources by id, taking them from the top activity or, when there is none, from the application,
 * and passing the text through StringUtils.null2Length0.
 */
package app.common.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

abstract class ResourceStrings {
    companion object {
        fun getString(id: Int): String {
            try {
                // A null result trips the !! and lands in the catch together with any lookup
                // failure.
                return StringUtils.null2Length0(
                    (ActivityUtils.getTopActivity() ?: Utils.getApp()).getString(id)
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
                return StringUtils.null2Length0(
                    (ActivityUtils.getTopActivity() ?: Utils.getApp()).getString(id, params)
                )!!
            } catch (e: Exception) {
                e.printStackTrace()
                return id.toString()
            }
        }
    }
}
