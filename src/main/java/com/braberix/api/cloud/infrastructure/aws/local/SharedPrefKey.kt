/*
 * Lists the preference keys under which each endpoint configuration field is stored; delete walks
 * every entry, so any key added here is also cleared.
 */
package com.braberix.api.cloud.infrastructure.aws.local

internal enum class SharedPrefKey(val key: String) {
	ENDPOINT("cloud_endpoint"),
	TOPIC_TEMPLATE("cloud_topic_template"),
	SHADOW_TEMPLATE("cloud_shadow_template"),
	IS_AUTO_RECONNECT("cloud_is_auto_reconnect"),
	MIN_RETRY_TIMEOUT("cloud_min_retry_timeout"),
	MAX_RETRY_TIMEOUT("cloud_max_retry_timeout"),
	MAX_RETRY_ATTEMPTS("cloud_max_retry_attempts"),
	KEEP_ALIVE("cloud_keep_alive")
}
