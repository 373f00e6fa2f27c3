/*
 * The response of the global version price query. The app reads none of its fields.
 */
package com.fensaren.data.subscription.model

class SubscriptionPriceModel
