/*
 * Holds the shadow version counter in an AtomicInteger, so concurrent reads, sets and increments
 * don't lose updates. It starts at zero unless a counter is injected.
 */
package com.braberix.api.cloud.infrastructure.aws

import java.util.concurrent.atomic.AtomicInteger

class AwsVersionHandler(
    private val atomicInteger: AtomicInteger = AtomicInteger(0)
) {
    var value: Int
        get() {
            return atomicInteger.get()
        }
        set(value) {
            atomicInteger.set(value)
        }

    fun incrementVersionValue() {
        atomicInteger.getAndIncrement()
    }
}
