/*
 * Reads Android string resources through the top activity's context when there is one, otherwise
 * the application context, and turns a null result into an empty string. Any failure is printed
 * and the resource id comes back as its decimal text.
 */
package app.date

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils

/**
 * 统一字符串资源访问器。
 */
class StringResolver() {
    companion object {
        /**
         * 根据资源 ID 读取文案。
         */
        fun getResourceString(id: Int): String {
            return try {
                val ctx = ActivityUtils.getTopActivity() ?: Utils.getApp()
                StringUtils.null2Length0(ctx.getString(id))
            } catch (e: Exception) {
                e.printStackTrace()
                id.toString()
            }
        }

        /**
         * 根据资源 ID 读取文案并格式化参数。
         */
        fun getFormattedString(id: Int, params: String): String {
            return try {
                val ctx = ActivityUtils.getTopActivity() ?: Utils.getApp()
                // params is passed as the resource's single format argument.
                StringUtils.null2Length0(ctx.getString(id, params))
            } catch (e: Exception) {
                e.printStackTrace()
                id.toString()
            }
        }
    }
}
