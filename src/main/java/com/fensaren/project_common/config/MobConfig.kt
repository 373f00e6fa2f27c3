/*
 * Loads remote key-value configuration into a shared map and reports the outcome through
 * loadState. notifyLoaded starts a coroutine that calls fetchConfig. A response with code 0 is
 * merged into configMap and written to a cache file. A failure falls back to that cache only while
 * the map is still empty. Every failure path calls notifyLoaded again, and each call after the
 * first waits 60 seconds, so retries repeat once a minute until a request succeeds.
 */
package com.fensaren.project_common.config

import app.remote2.RemoteConfigApi
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.fensaren.project_common.model.AppConfigModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.RetrofitClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

object MobConfig {

    // Callers reach the object as MobConfig.instance too
    val instance: MobConfig get() = this

    /**
     * Starts empty and becomes "success" or "failure", so observers can wait for the first
     * non-empty value.
     */
    val loadState = MutableStateFlow("")

    /**
     * Only the first notifyLoaded run skips the delay; it is cleared before the fetch so later
     * retries are throttled.
     */
    private var isFirstRequest = true

    /**
     * putAll lets keys from later responses overwrite earlier ones, while keys absent from a later
     * response remain.
     */
    val configMap: MutableMap<String, Any> = Collections.synchronizedMap(mutableMapOf())

    private val cacheFilePath = Utils.getApp().filesDir.toString() + "/app_config.txt"

    private val configApi = RetrofitClients.secondaryRetrofit.create(RemoteConfigApi::class.java)

    suspend fun readCache(): BaseModel<Map<String, Any>>? {
        var jsonString = withContext(Dispatchers.IO) {
            FileIOUtils.readFile2String(cacheFilePath)
        }

        val type = object : TypeToken<BaseModel<Map<String, Any>>>() {}.type
        // A missing or empty file yields null without attempting a parse.
        if (!jsonString.isNullOrEmpty()) {
            try {
                val any: BaseModel<Map<String, Any>> = GsonUtils.fromJson(jsonString, type)
                return any
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getAppConfig(): AppConfigModel? {
        val any =  configMap["app_config"]
        if(any != null) {
            // When Gson parses a JSON object into Any, it produces a LinkedTreeMap, so any other
            // type yields null; each field is cast to String, so a missing or non-string value
            // throws.
            if(any is LinkedTreeMap<*, *>) {
                with(any) {
                    return AppConfigModel(
                        countryCode = this["country_code"] as String,
                        currency = this["currency"] as String,
                        defaultLanguageCode = this["default_language_code"] as String,
                        locate = this["locate"] as String,
                        telephoneCode = this["telephoneCode"] as String
                    )
                }
            }
        }
        return null
    }

    fun notifyLoaded() {
        GlobalScope.launch {
            // Every request after the first one waits a minute before refreshing
            if (!isFirstRequest) {
                delay(60000)
            }
            isFirstRequest = false

            fetchConfig(
                onSuccess  = { remoteData ->
                    val any =  remoteData.data
                    if(any != null) {
                        configMap.putAll(any as Map<String, Any>)
                    }
                    loadState.value = "success"
                },
                onFailure = {
                    if (configMap.isNotEmpty()) {
                        notifyLoaded()
                    } else {
                        val cache = withContext(Dispatchers.IO) {
                            readCache()
                        }
                        // Only when neither the network nor the disk supplied config is the state
                        // reported as "failure".
                        if (cache == null) {
                            loadState.value = "failure"
                        } else {
                            var data =  cache.data
                            if(data != null) {
                                configMap.putAll(data as Map<String, Any>)
                            }
                            loadState.value = "success"
                        }
                        notifyLoaded()
                    }
                }
            )
        }
    }


    suspend fun fetchConfig(onSuccess: (BaseModel<Map<String, Any>>) -> Unit, onFailure: suspend () -> Unit) {
        try {
            val params = mapOf("clientAppId" to Utils.getApp().packageName)
            val response = configApi.submitGlobalVersion(params)

            // Only code 0 counts as success, and the response is cached after onSuccess has merged
            // it.
            if (response.code == 0) {
                onSuccess(response)
                MobConfig.writeCache(response)
            } else {
                onFailure()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure()
        }
    }

    suspend fun writeCache(data: BaseModel<Map<String, Any>>) {
        withContext(Dispatchers.IO) {
            FileIOUtils.writeFileFromString(cacheFilePath, GsonUtils.toJson(data))
        }
    }
}
