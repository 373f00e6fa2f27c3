/*
 * Three alignment values, declared as LEFT, RIGHT, CENTER.
 */
package com.fensaren.hardware.common.enums

enum class Align {
    LEFT,
    RIGHT,
    CENTER
}
