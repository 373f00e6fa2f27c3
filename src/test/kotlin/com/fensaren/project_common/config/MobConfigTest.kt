package com.fensaren.project_common.config

import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import renbetor.RenbeTorUrls
import java.io.File

/** Offline, the remote config, and with it the shop's country, comes from the copy cached by the last good load. */
@RunWith(RobolectricTestRunner::class)
class MobConfigTest {

    @Test
    fun failedLoadFallsBackToTheCachedConfig() = runBlocking {
        AppConfigHelper.countryCode = "MY"
        // the application's own start has made its first load already; let this one start afresh
        withTimeout(20_000) { MobConfig.loadState.first { it.isNotEmpty() } }
        val appConfig = mapOf("country_code" to "TH", "currency" to "THB", "default_language_code" to "th",
            "locate" to "th", "telephoneCode" to "66")
        val domains = mapOf("HOXXES" to mapOf("domain_renbetor_pad" to "pos.harbour.test"))
        MobConfig.writeCache(BaseModel(code = 0, data = mapOf<String, Any>("app_config" to appConfig, "renbetor_domains" to domains)))
        MobConfig::class.java.getDeclaredField("isFirstRequest").apply { isAccessible = true }.setBoolean(MobConfig, true)
        MobConfig.configMap.clear()
        MobConfig.loadState.value = ""

        // no network here: the request fails at once
        MobConfig.notifyLoaded()

        assertEquals("success", withTimeout(20_000) { MobConfig.loadState.first { it.isNotEmpty() } })
        assertEquals("THB", MobConfig.getAppConfig()?.currency)
        assertEquals("66", MobConfig.getAppConfig()?.telephoneCode)
        // the web POS address (the transfer page) comes from the same config
        assertEquals("https://pos.harbour.test/#/", RenbeTorUrls.renbeTorPadUrl)
        // with no country set at run time, the app takes the config's
        AppConfigHelper.countryCode = ""
        assertEquals("TH", AppConfigHelper.resolveCountryCode())
        assertEquals("th", AppConfigHelper.getLocale())
        AppConfigHelper.countryCode = "MY"
    }

    @Test
    fun failedLoadWithACorruptCacheReportsFailure() = runBlocking {
        withTimeout(20_000) { MobConfig.loadState.first { it.isNotEmpty() } }
        File(Utils.getApp().filesDir, "app_config.txt").writeText("{\"code\":0,\"data\":{\"app_con")
        MobConfig::class.java.getDeclaredField("isFirstRequest").apply { isAccessible = true }.setBoolean(MobConfig, true)
        MobConfig.configMap.clear()
        MobConfig.loadState.value = ""

        MobConfig.notifyLoaded()

        assertEquals("failure", withTimeout(20_000) { MobConfig.loadState.first { it.isNotEmpty() } })
    }
}
