package com.braberix.api.cloud.infrastructure.aws.local

import com.braberix.api.cloud.infrastructure.aws.EndpointConfig

interface LocalEndpointConfigDao {
    fun get(): EndpointConfig?

    fun save(endpointConfig: EndpointConfig)

    fun delete()
}
