/*
 * Four rotation steps in quarter turns, from 0° to 270°.
 */
package com.fensaren.hardware.common.enums

enum class Rotate {
    ROTATE_0,  // 0°
    ROTATE_90,  // 90°
    ROTATE_180,  // 180°
    ROTATE_270,
}
