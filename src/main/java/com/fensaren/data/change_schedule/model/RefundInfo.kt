/*
 * A refund entry of a shift's info; nothing reads its fields.
 */
package com.fensaren.data.change_schedule.model

class RefundInfo
