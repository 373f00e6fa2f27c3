/*
 * Language utilities: a two-part language code from the current locale tag, and detection of
 * localized "default" labels.
 */
package app.common.util

import com.blankj.utilcode.util.LanguageUtils

/**
 * 语言辅助类
 * <p>
 * 提供语言相关的工具方法
 */
object LanguageHelper {

    /**
     * 获取语言代码
     * 取当前语言 Locale 的语言标签首段，取不到时返回 "en"
     *
     * @return 语言代码（如：en、zh 等）
     */
    fun getLanguageCode(): String {
        // Keeps only the first subtag of the locale tag returned by LanguageUtils.getAppContextLanguage(), so "zh-CN" becomes
        // "zh".
        return LanguageUtils.getAppContextLanguage().toLanguageTag().split("-").firstOrNull() ?: "en"
    }

    /**
     * 判断字符串是否为默认语言标识
     *
     * @param value 待检查的字符串
     * @return true 如果是默认语言标识
     */
    fun isDefaultValue(value: String): Boolean {
        // Exact, case-sensitive match against a fixed set of localized "default" labels, so
        // "DEFAULT" returns false.
        return value in listOf(
            "default",
            "Default",
            "Bawaan",
            "Tetap",
            "Varsayılan",
            "Mặc định",
            "默认"
        )
    }
}
