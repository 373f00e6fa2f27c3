package com.fensaren.data.order.model

/**
 * The third-party delivery platform's part of an online order; the order detail carries it as it
 * comes.
 */
class ThirdPartyDeliveryInfoModel
