/*
 * The response of the global version price query. No caller reads its fields yet, so none are
 * mapped.
 */
package com.fensaren.data.subscription.model

class SubscriptionPriceModel
