/*
 * Stores the terminal configuration downloaded from the host.
 */
package com.braberix.api.shared.config.domain

interface ConfigRepository {
    fun get(): Config?
    fun save(config: Config)
    fun delete()
}
