/*
 * Serializable holder of nullable latitude and longitude, both defaulting to 0.0.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class CustomerCoordinate(
        var latitude: Double? = 0.0,
        var longitude: Double? = 0.0
) : Serializable
