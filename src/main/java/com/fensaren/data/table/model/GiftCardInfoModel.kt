package com.fensaren.data.table.model

/**
 * The gift card an ordered gift-card item stands for; the order detail carries it as is.
 */
class GiftCardInfoModel
