package app.date

import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.e0_2
import com.blankj.utilcode.util.z_2

/**
 * 统一字符串资源访问器。
 */
class StringResolver() {
    companion object {
        /**
         * 根据资源 ID 读取文案。
         */
        fun getResourceString(id: Int): String {
            // Uses the second context source when the first one returns null.
            return try {
                val ctx = a_2.b() ?: e0_2.a()
                z_2.b(ctx.getString(id))
            } catch (e: Exception) {
                // On any failure, returns the resource id as text so callers always receive a
                // string.
                e.printStackTrace()
                id.toString()
            }
        }

        /**
         * 根据资源 ID 读取文案并格式化参数。
         */
        fun getFormattedString(id: Int, params: String): String {
            return try {
                val ctx = a_2.b() ?: e0_2.a()
                // params is passed as one single format argument.
                z_2.b(ctx.getString(id, params))
            } catch (e: Exception) {
                e.printStackTrace()
                id.toString()
            }
        }
    }
}
