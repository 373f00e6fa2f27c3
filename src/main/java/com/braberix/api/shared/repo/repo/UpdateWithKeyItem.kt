/*
 * Pairs a ConfigurationKey<T> with a value of the same type T, so mismatched pairs fail to
 * compile.
 */
package com.braberix.api.shared.repo.repo

import com.braberix.api.shared.configuration.ConfigurationKey

class UpdateWithKeyItem<T>(
    val key: ConfigurationKey<T>,
    val item: T,
)
