/*
 * Loads a remote key/value configuration into an in-memory map, falling back to a JSON copy on
 * disk. initConfig launches a coroutine that calls requestConfig, and a response with code 0 fills
 * cache, sets status and is written to the file by saveCache. On failure, readCache restores the
 * file's data if cache is still empty, and initConfig schedules itself again. appConfig builds its
 * typed view from cache, so it stays null until some data has arrived.
 */
package config

import app.di4.ApiClients
import app.remote2.RemoteConfigApi
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.fensaren.project_common.model.AppConfigModel
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MobConfig {

    /**
     * Starts empty and is set only to "success" or "failure" by initConfig, so observers can tell
     * when a load attempt has finished.
     */
    val status = MutableStateFlow("")
    private var firstLaunch = true
    /**
     * Holds the top-level keys of the response's data object; entries are merged with putAll and
     * never removed.
     */
    val cache: MutableMap<String, Any> = mutableMapOf()
    private val cacheFilePath = "${Utils.getApp().filesDir}/app_config.txt"
    val appConfig: AppConfigModel?
        get() {
            val map = cache["app_config"]
            // Gson deserializes nested JSON objects inside a Map<String, Any> as LinkedTreeMap, so
            // an absent key or any other value type yields null.
            if (null == map || map !is LinkedTreeMap<*, *>)
                return null
            val countryCode = map["country_code"] as String
            val currency = map["currency"] as String
            val defaultLanguageCode = map["default_language_code"] as String
            val locate = map["locate"] as String
            val telephoneCode = map["telephoneCode"] as String
            return AppConfigModel(
                countryCode, currency, defaultLanguageCode, locate, telephoneCode
            )
        }

    fun initConfig() {
        GlobalScope.launch {
            // Every call after the first waits a minute before refreshing
            if (!firstLaunch)
                delay(60000L)
            firstLaunch = false
            this@MobConfig.requestConfig(onSuccess = {
                it.data?.let { data -> this@MobConfig.cache.putAll(data) }
                status.value = "success"
            }, onError = {
                if (this@MobConfig.cache.isNotEmpty()) {
                    this@MobConfig.initConfig()
                    return@requestConfig
                }
                val baseModel = withContext(Dispatchers.IO) { this@MobConfig.readCache() }
                if (null == baseModel)
                    this@MobConfig.status.value = "failure"
                else {
                    baseModel.data?.let { data -> this@MobConfig.cache.putAll(data) }
                    this@MobConfig.status.value = "success"
                }
                this@MobConfig.initConfig()
            })
        }
    }

    suspend fun readCache(): BaseModel<Map<String, Any>>? {
        val content = withContext(Dispatchers.IO) { FileIOUtils.readFile2String(cacheFilePath) }
        val type = object : TypeToken<BaseModel<Map<String, Any>>>() {}.type
        // A missing or empty file and a parse failure both return null, which initConfig reports
        // as "failure".
        if (content.isNullOrEmpty())
            return null
        return try {
            GsonUtils.fromJson(content, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun requestConfig(
        onSuccess: (BaseModel<Map<String, Any>>) -> Unit,
        onError: suspend () -> Unit
    ) {
        try {
            val headers = mapOf("clientAppId" to Utils.getApp().packageName)
            val result = configService.submitGlobalVersion(headers)
            // Only code 0 counts as success. onSuccess runs before the result is saved, and an
            // exception from either call also reaches the catch and calls onError.
            if (result.code == 0) {
                onSuccess.invoke(result)
                saveCache(result)
            } else {
                onError()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onError()
        }
    }

    suspend fun saveCache(result: BaseModel<Map<String, Any>>) {
        withContext(Dispatchers.IO) {
            // Overwrites the file with the whole response, in the same BaseModel shape that
            // readCache parses.
            FileIOUtils.writeFileFromString(cacheFilePath, GsonUtils.toJson(result))
        }
    }

    private val configService: RemoteConfigApi =
        ApiClients.retrofit.create(RemoteConfigApi::class.java)
}
