/*
 * Wraps one nullable list of strings; null and an empty list stay distinct.
 */
package com.fensaren.data.delivery.common.model

data class RefundAllowChannelModel(val channel_list: List<String>?)
