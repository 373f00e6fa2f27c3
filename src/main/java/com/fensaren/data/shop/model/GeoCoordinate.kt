/*
 * Holds a latitude and longitude pair; either value may be null.
 */
package com.fensaren.data.shop.model

data class GeoCoordinate(val latitude: Double?, val longitude: Double?)
