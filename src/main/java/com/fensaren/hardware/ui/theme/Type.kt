/*
 * Material typography for the hardware Compose theme, at library defaults.
 */
package com.fensaren.hardware.ui.theme

import androidx.compose.material.Typography

val Typography = Typography()
