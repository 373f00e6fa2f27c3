package com.fensaren.data.delivery.go_food.model

/** Order states whose lists the delivery platform is polled for; value is the status query parameter. */
enum class OrderType(val value: String) {
    AWAITING_ACCEPTANCE("AWAITING_ACCEPTANCE"),
    ONGOING("ONGOING"),
    UNFULFILLED("UNFULFILLED"),
    COMPLETED("COMPLETED"),
}
