/*
 * Mutable data class pairing a string id with a string name.
 */
package com.fensaren.export_db.entity

/**
 * Since every parameter has a default, Kotlin also generates a no-argument JVM constructor.
 */
data class DishCategory(
    var id: String = "",
    var name: String = ""
)
