package com.fensaren.data.order.model.detail_v4

/**
 * The answer of an order status operation; the data layer hands it on as it comes.
 */
class OrderOperationModel
