package com.fensaren.talmero.websocket.model

/**
 * websocket广播数据model
 *
 */
data class WebSocketEventModel(

    // 通道
    val biz_id: String,
    // 消息类型 ：json字符串对应的实体类类名
    val msg_type: String,
    // 数据类型：0-jsonObject  1-jsonArray
    val custom_data_type: Int,
    // json字符串
    val custom_data: String,
)
