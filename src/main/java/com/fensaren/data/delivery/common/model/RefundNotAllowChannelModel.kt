/*
 * Holds a nullable list of channel names; nothing else is modeled.
 */
package com.fensaren.data.delivery.common.model

data class RefundNotAllowChannelModel(
    val channel_list: List<String>?
)
