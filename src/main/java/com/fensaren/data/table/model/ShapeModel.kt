/*
 * Holds a shape's position, size, radius, rotation and arc angles; data-class equality compares
 * every field.
 */
package com.fensaren.data.table.model

data class ShapeModel(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val radius: Int,
    val rotation: Int,
    val startAngle: Int,
    val endAngle: Int,
    val counterclockwise: Boolean
)
