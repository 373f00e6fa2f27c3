package com.fensaren.talmero.websocket.model

/**
 * 连接的json数据
 *
 */
data class ConnectedDataModel(
    // 通道
    val channel: String,
)
