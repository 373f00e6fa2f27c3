package com.fensaren.data.report.model

/** One report e-mail schedule (send_type every_day or every_month) and the addresses it goes to. */
data class EmailSendSettingModel(
    val emails: List<String>? = null,
    val is_turn_on: Boolean? = null,
    val send_type: String? = null,
)
