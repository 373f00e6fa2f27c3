/*
 * Base type holding a topic identifier; DEFAULT_PATH is the shared default subclasses may use.
 */
package com.braberix.api.cloud.domain

abstract class Topic(open val identifier: String) {
    companion object {
        const val DEFAULT_PATH = ""
    }
}
