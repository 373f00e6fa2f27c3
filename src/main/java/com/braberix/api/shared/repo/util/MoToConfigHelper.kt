/*
 * Keeps the MoTo configuration that the e-commerce API delivered. It is stored as the XML it came
 * in, so it survives restarts, and is parsed back the way it was first read.
 */
package com.braberix.api.shared.repo.util

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.MoToConfig2
import com.braberix.api.shared.networking.ecommapi.config.MoToConfig
import com.braberix.api.shared.repo.DatabaseKeys
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.AppDataE

object MoToConfigHelper {

    @Volatile
    private var cached: MoToConfig2? = null

    /** The stored MoTo configuration, or null when none was saved or it cannot be read. */
    @JvmStatic
    fun get(): MoToConfig2? {
        cached?.let { return it }
        val xml = RepoManager.findLatest(DatabaseKeys.MOTO_CONFIG)?.value
        if (!Util.isNotBlank(xml)) return null
        return try {
            ConverterUtil.getModelObjFromXml(xml, MoToConfig::class.java)?.let {
                it.xml = xml
                MoToConfig.Mapper.toMoToConfig(it)
            }?.also { cached = it }
        } catch (e: Exception) {
            Logger.error(e)
            null
        }
    }

    @JvmStatic
    fun save(config: MoToConfig2) {
        cached = config
        val existing = RepoManager.findLatest(DatabaseKeys.MOTO_CONFIG)
        if (existing != null) {
            existing.value = config.xml
            RepoManager.update(existing)
        } else {
            RepoManager.create(AppDataE(DatabaseKeys.MOTO_CONFIG, config.xml))
        }
    }
}
