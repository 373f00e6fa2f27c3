/*
 * Three divider kinds, declared as EMPTY, SOLID and DOTTED.
 */
package com.fensaren.hardware.common.enums

enum class Divider { EMPTY, SOLID, DOTTED }
