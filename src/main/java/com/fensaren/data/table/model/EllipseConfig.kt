/*
 * Mutable ellipse values: two radii, a position and a rotation, all stored as integers.
 */
package com.fensaren.data.table.model

data class EllipseConfig(
    var radius_x: Int,
    var radius_y: Int,
    var x: Int,
    var y: Int,
    var rotate: Int
)
