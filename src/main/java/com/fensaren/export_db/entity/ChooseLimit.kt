package com.fensaren.export_db.entity

/**
 * How many values of a modifier must and may be chosen.
 */
data class ChooseLimit(
    var max_choose: Int = 0,
    var min_choose: Int = 0
)
