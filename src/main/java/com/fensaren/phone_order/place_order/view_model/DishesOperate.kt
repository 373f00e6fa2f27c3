/*
 * Enum with two constants, Add and Sub, used as an operation selector.
 */
package com.fensaren.phone_order.place_order.view_model

enum class DishesOperate{
    Add,
    Sub,
}
