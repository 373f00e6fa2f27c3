package com.braberix.api.cloud.domain

interface SubscriptionTopicsGetter {
    fun get(): Map<Topic, EventListener>
}
