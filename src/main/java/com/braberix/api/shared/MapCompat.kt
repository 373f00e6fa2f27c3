/*
 * Offers Java-callable map helpers that treat null values as absent.
 */
package com.braberix.api.shared

/**
 * A compat object for maps in Java compared to Kotlin
 */
object MapCompat {
	@JvmStatic
	@Suppress("KotlinConstantConditions")
	fun <K, V> getOrDefault(map: Map<K, V?>, key: K, defaultValue: V): V {
		val value = map[key]
		// A key mapped to null also yields the default, so {a=null} with default 1 gives 1.
		return if (value == null || !map.containsKey(key)) {
			defaultValue
		} else {
			value
		}
	}

	@JvmStatic
	fun <K, V> addIfNotNull(map: MutableMap<K, V>, key: K, value: V?): MutableMap<K, V> {
		if (value != null) map[key] = value
		return map
	}
}
