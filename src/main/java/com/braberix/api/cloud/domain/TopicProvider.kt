package com.braberix.api.cloud.domain

interface TopicProvider {
    fun get(topic: Topic): String?
}
