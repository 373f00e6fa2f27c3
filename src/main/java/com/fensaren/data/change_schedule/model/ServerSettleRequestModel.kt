package com.fensaren.data.change_schedule.model

/** The filter of the settlement record list; the view model sets it before each refresh. */
data class ServerSettleRequestModel(
    var shopId: String = "",
    var platform: String = "",
    var deviceId: String? = null,
    var pageSize: Int = 20,
)
