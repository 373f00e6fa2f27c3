/*
 * Central accessor for country code, locale, timezone and build flavor. The country code prefers a
 * value assigned at runtime, then the MobConfig app config, then "US". TimezoneDateManager reads
 * the locale and country from here whenever it builds a formatter.
 */
package app.common.util

import com.blankj.utilcode.util.AppUtils
import com.fensaren.project_common.config.MobConfig
import netlog.NetLogger

/**
 * 应用配置辅助类，提供统一的配置访问方法
 *
 * 功能特点：
 * - 为常用配置项提供默认值
 * - 封装配置访问逻辑，统一处理异常情况
 *
 * 使用示例：
 * ```
 * // 获取国家代码
 * val countryCode = AppConfigHelper.resolveCountryCode()
 *
 * // 获取语言区域代码
 * val locale = AppConfigHelper.getLocale()
 * ```
 */
object AppConfigHelper {

    // 存储全局默认国家代码
    var countryCode: String = ""
        set(value) {
            field = value
        }
    
    // 存储产品名称
    var productName: String = "orderpin"
        set(value) {
            field = value
        }

    /**
     * 获取用户当前设置的国家代码
     *
     * @return 用户当前设置的国家代码，如果未设置则返回配置中的国家代码，均为空时返回 "US"
     */
    fun resolveCountryCode(): String {
        // 优先使用global版本设置的国家代码
        if (countryCode.isNotEmpty()) {
            // A runtime value wins. Until it is set, every call writes an exception log entry with
            // a stack trace, so frequent early calls produce repeated logs.
            return countryCode
        }
        
        // 记录警告日志
        NetLogger.writeLog(
            "Exception", mapOf(
                "fun" to "getCountryCode",
                "msg" to "globalVersionCountryCode is empty",
                "stackTrace" to NetLogger.callStackText()
            )
        )

        // 降级方案使用MobConfig中的国家代码
        val configCountryCode = MobConfig.getAppConfig()?.countryCode
        // An empty config value is treated as missing and falls back to "US".
        return configCountryCode?.takeIf { it.isNotEmpty() } ?: "US"
    }

    /**
     * 获取应用配置中的区域设置
     *
     * @return 应用配置中的区域设置，未配置时返回空字符串
     */
    fun getLocale(): String {
        return MobConfig.getAppConfig()?.locate ?: ""
    }

    /**
     * 获取用户当前设置的时区
     *
     * @return 用户当前设置的时区
     */
    fun getTimezone(): String {
        // The first call initializes TimezoneDateManager, whose initializer reads the locale and
        // country code back from this object.
        return TimezoneDateManager.getTimezoneId()
    }

    /**
     * 检查是否为开发构建版本
     *
     * @return true 如果是开发构建版本，否则返回 false
     */
    fun isDevBuild(): Boolean {
        // Substring match anywhere in the package name, so any package containing "dev" counts.
        return AppUtils.getAppPackageName().contains("dev")
    }
}
