/*
 * Material shapes for the hardware Compose theme, at library defaults.
 */
package com.fensaren.hardware.ui.theme

import androidx.compose.material.Shapes

val Shapes = Shapes()
