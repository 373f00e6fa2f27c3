/*
 * Persists one Config as a JSON string in the app-data row keyed DatabaseKeys.CONFIG, using
 * RepoManager for lookups and writes. save serializes and either overwrites the latest CONFIG row
 * or creates one. get decodes that row back, and delete removes it.
 */
package com.braberix.api.shared.repo.util

import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.config.domain.ConfigRepository
import com.braberix.api.shared.repo.DatabaseKeys
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.AppDataE

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object ConfigRepositoryImpl : ConfigRepository {

    override fun delete() {
        val config = RepoManager.findLatest(DatabaseKeys.CONFIG)
        if (config != null) {
            RepoManager.delete(config)
        }
    }

    override fun get(): Config? {
        var result: Config? = null

        val configE = RepoManager.findLatest(DatabaseKeys.CONFIG)
        val value = configE?.value

        if (Util.isNotBlank(value)) {
            // Decodes as nullable Config, so a stored JSON null yields null rather than an error;
            // malformed JSON still throws from the decoder.
            result = Json.decodeFromString<Config?>(value!!)

            // A stored config that reports isDefault() is returned as null, so callers cannot tell
            // stored defaults from nothing stored.
            if (result?.isDefault() == true) {
                result = null
            }
        }

        return result
    }

    override fun save(config: Config) {
        Json.encodeToString(config)?.let { value ->
            // Check if we already have a stored config
            val existingConfig = RepoManager.findLatest(DatabaseKeys.CONFIG)
            // Overwrites the latest row rather than inserting another, so repeated saves do not
            // add rows.
            if (existingConfig != null) {
                existingConfig.value = value
                RepoManager.update(existingConfig)
            } else {
                val config = AppDataE(DatabaseKeys.CONFIG, value)
                RepoManager.create(config)
            }
        }
    }
}
