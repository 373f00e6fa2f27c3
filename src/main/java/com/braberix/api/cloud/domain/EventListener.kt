package com.braberix.api.cloud.domain

interface EventListener {
    fun eventReceived(eventName: String, data: String)
}
