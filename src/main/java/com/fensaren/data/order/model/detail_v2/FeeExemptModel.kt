package com.fensaren.data.order.model.detail_v2

/**
 * A fee or tax an order is exempted from; the fare carries the list as it comes.
 */
class FeeExemptModel
