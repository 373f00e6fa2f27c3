/*
 * Wraps the list of staff item entries; the list itself may be null.
 */
package com.fensaren.data.shop.model

data class OnGoingShiftStaffModel (
    val items: List<OnGoingShiftStaffItemModel>?
)
