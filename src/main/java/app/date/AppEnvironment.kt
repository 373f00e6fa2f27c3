package app.date

import com.blankj.utilcode.util.AppUtils
import com.fensaren.project_common.config.MobConfig

/**
 * 统一收口 App 根上下文信息。
 */
object AppEnvironment {
    var currentRegion = ""

    var orderPinTag = "orderpin"
        private set

    val locateFromConfig: String
        get() = MobConfig.getAppConfig()?.locate ?: ""

    /**
     * A blank or whitespace-only region falls back to "GLB".
     */
    val region: String
        get() = if (currentRegion.isBlank()) {
            "GLB"
        } else {
            currentRegion
        }

    val environment: String
        get() = TimezoneDateManager.getTimezoneId()

    /**
     * This is true for any package name that contains "dev" anywhere.
     */
    fun isDevBuild(): Boolean = AppUtils.getAppPackageName().contains("dev")

    /**
     * The platform name that the HTTP log records for the app's own API calls, as the common
     * params report it ("pf").
     */
    fun currentPlatform(): String = "android"
}
