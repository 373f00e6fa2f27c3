/*
 * Enum with two constants, Options and Needs, used to tell two kinds apart.
 */
package com.fensaren.phone_order.place_order.view_model

enum class ExtraType{
    Options,
    Needs,
}
