/*
 * A refunded dish of a printed shift detail; nothing reads its fields.
 */
package com.fensaren.data.change_schedule.model

class RefundedDishes
