package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

//预计配送时间
data class BookingPickUpModel(
    //最晚配送时间
    @SerializedName("end_at") val endAt: Long = 0, //毫秒
    //最早配送时间
    @SerializedName("start_at") val startAt: Long = 0, //毫秒
)
