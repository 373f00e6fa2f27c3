package com.braberix.api.cloud.domain

interface FinancialEventParser<T> {
    fun parseEvent(data: String): T?
}
