/*
 * Stores the chosen language code in private SharedPreferences and builds a Context whose
 * resources use that language. With a null Context, reads return an empty code, saves do nothing
 * and getLocalizedContext returns null.
 */
package app.format

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.text.TextUtils

import java.util.Locale

/**
 * 语言管理类
 *
 * 功能：
 * 1. 保存和读取用户选择的语言设置
 * 2. 使用 SharedPreferences 持久化存储
 * 3. 提供获取和设置语言的方法
 *
 * 使用方法：
 * - 保存语言：languageManager.saveLanguage("en")
 * - 获取语言：val lang = languageManager.selectedLanguage
 */
class LanguageManager {

    /**
     * Property initializers run before the secondary constructor body, so PREF_NAME is already set
     * when this is assigned there.
     */
    private var prefs: SharedPreferences? = null
    private val context: Context?

    companion object

    /**
     * SharedPreferences 文件名
     */
    private val PREF_NAME = "language_setting"

    /**
     * SharedPreferences 中保存语言的键
     */
    private val LANGUAGE_SELECT = "language_select"

    constructor(context: Context?) {
        this.context = context
        prefs = context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 获取当选中的语言类型缩写
     *
     * @return 语言类型缩写，例如 "en", "zh", "fr"
     */
    val selectedLanguage: String
        get() = prefs?.getString(LANGUAGE_SELECT, "") ?: ""


    /**
     * 保存选择的语言设置
     *
     * @param language 语言类型缩写，例如 "en", "zh", "fr"
     *
     * 使用方法：
     * - languageManager.saveLanguage("en")  // 保存为英语
     * - languageManager.saveLanguage("zh")  // 保存为中文
     */
    fun saveLanguage(language: String) {
        val editor = prefs?.edit()
        editor?.putString(LANGUAGE_SELECT, language)
        // apply updates the in-memory preferences at once, so selectedLanguage sees the new code
        // immediately, while the disk write happens in the background.
        editor?.apply()
    }

    /**
     * 获取当前语言的 Context (createConfigurationContext 方案)
     *
     * @return 返回 createConfigurationContext 创建的 Context
     */
    fun getLocalizedContext(): Context? {
        val currentContext = context ?: return null
        val language = selectedLanguage

        // With no saved code, the original Context is returned and the default locale is not
        // changed.
        if (TextUtils.isEmpty(language)) {
            return currentContext
        }

        // 使用语言代码的字符串更换语言
        val config = Locale(language)
        // This changes the default locale for the whole process, which also affects later
        // formatting that uses the default locale.
        Locale.setDefault(config)
        // The configuration is copied, so the resources of the original Context keep their locale
        // and only the returned Context uses the new one.
        val contextConfiguration = Configuration(currentContext.resources?.configuration)
        contextConfiguration.setLocale(config)

        return currentContext.createConfigurationContext(contextConfiguration)
    }
}
