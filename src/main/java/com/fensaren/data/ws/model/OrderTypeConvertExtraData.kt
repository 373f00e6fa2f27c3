package com.fensaren.data.ws.model

/**
 * The answer of an order-type conversion (for example dine-in to take-away); the data layer hands
 * it on as it comes.
 */
class OrderTypeConvertExtraData
