package com.braberix.api.cloud.infrastructure.aws.exceptions

/**
 * The desired and reported shadow states differ; shadowVersion is the version to update from.
 */
class ShadowOutOfSync(val shadowVersion: Int) : Exception("Shadow out of sync at version $shadowVersion")
