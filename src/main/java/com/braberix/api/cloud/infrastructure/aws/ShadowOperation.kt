/*
 * Builds a shadow operation's topic names from a base path: requests are published to
 * base/operation, and replies come back on its accepted or rejected subtopics.
 */
package com.braberix.api.cloud.infrastructure.aws

internal sealed class ShadowOperation(
    topicBasePath: String,
    internal val operation: String,
) {

    /**
     * For example, base "a/shadow" with Update gives "a/shadow/update".
     */
    val publicationTopic = "$topicBasePath/$operation"
    val acceptedTopic = "$topicBasePath/$operation/accepted"
    val rejectedTopic = "$topicBasePath/$operation/rejected"
    class Get(topicBasePath: String): ShadowOperation(topicBasePath, "get")
    class Update(topicBasePath: String): ShadowOperation(topicBasePath, "update") {
        /**
         * Update alone adds a documents topic to subscribe to.
         */
        val subscriptionTopic = "$topicBasePath/$operation/documents"
    }
}
