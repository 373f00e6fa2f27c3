/*
 * Queues analytics events in a local SQLite cache and sends them to the statistics endpoint from a
 * background coroutine. track turns each event into a JSON row keyed by collection name. A loop
 * started at construction reads all cached rows every pass and posts each one through
 * QueenHelper.statisticsApi. On success it deletes the row; on failure updateOrDelete raises the
 * row's attempt count or drops it. Rows stay queued while statisticsApi is null, which lasts until
 * QueenHelper has device credentials.
 */
package com.braberix.api.analytics

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.analytics.events.AnalyticsEvent
import com.braberix.api.shared.analytics.providers.AnalyticsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal class QueenAnalyticsProvider(
    private val helper: QueenHelper,
    private val db: QueenDatabase
) : AnalyticsProvider {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job + exceptionHandler)
    private var sendJob: Job? = null

    /**
     * The sender starts only when an application context exists. Without one, events can still be
     * cached but this instance never sends them.
     */
    init {
        if (ApplicationProvider.getApplicationContext() != null) {
            if (sendJob == null) startThread()
        }
    }

    private fun startThread() {
        // Periodically sends the cached events, dropping sent ones and retrying failed ones
        sendJob = coroutineScope.launch {
            while (true) {
                if (helper.statisticsApi != null) {
                    db.getCache()?.all()?.forEach {
                        try {
                            // Each failed attempt adds a second of wait before the next try, so a
                            // row with attempts = 3 waits 3 s before it is posted.
                            delay(TimeUnit.SECONDS.toMillis(it.attempts.toLong()))
                            val map = ConverterUtil.getModelObjectFromJSON(it.payload, Map::class.java)
                            val res = helper.statisticsApi?.postDeviceStats(it.key, map)
                            // Any response whose errorMessage is null or blank counts as delivered
                            // and removes the row. Otherwise the row is retried or dropped.
                            if (res?.errorMessage.isNullOrBlank()) db.getCache()?.delete(it) else updateOrDelete(it)
                        } catch (e: Exception) {
                            Logger.debug("Exception when calling StatisticsApi#postDeviceStats -> Reason:" + e.localizedMessage)
                            updateOrDelete(it)
                        }
                    }
                }
                // The 10-second pause runs after every pass, including passes skipped because
                // statisticsApi is still null.
                delay(TimeUnit.SECONDS.toMillis(waitInterval))
            }
        }
    }

    /**
     * Nothing is stored when getCache returns null.
     */
    override fun track(event: AnalyticsEvent, defaultProperties: Map<String, Any>) {
        if (db.getCache() != null) {
            val properties = hashMapOf<String, Any?>()
            properties.putAll(event.properties)
            // Default properties are added second, so they overwrite event properties that use the
            // same key.
            properties.putAll(defaultProperties)
            val item = QueenCacheEntity()
            // The key "sdk_" plus the collection name is sent as the first argument to
            // postDeviceStats. For example, a BugReport event is sent under "sdk_BugReport".
            item.key = "sdk_${event.collection}"
            item.payload = ConverterUtil.convertToJSON(properties)
            db.getCache()?.insert(item)
        }
    }

    /**
     * A row starts at attempts = 0 and goes up by one per failure. After the failure at attempts =
     * 5 it is deleted, so a row is tried at most six times.
     */
    fun updateOrDelete(entity: QueenCacheEntity) {
        if (entity.attempts >= maxAttemps) {
            db.getCache()?.delete(entity)
        } else {
            entity.attempts++
            db.getCache()?.update(entity)
        }
    }

    companion object {
        const val waitInterval = 10L
        const val maxAttemps = 5
    }
}
