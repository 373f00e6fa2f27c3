package com.fensaren.data.order.model

/**
 * The flags of an online order list item; the list carries them as they come.
 */
class IsBookOrderModel
