package com.fensaren.data.report.model

/** One report e-mail schedule (type every_day or every_month) and the addresses it goes to. */
data class EmailSendSettingModel(
    val emails: List<String>? = null,
    val is_turn_on: Boolean? = null,
    val type: String? = null,
)
