/*
 * Describes one subscription plan: its length in months, its discount, its current and original
 * prices as strings, its Play product id, and its offer details, which are null by default.
 */
package com.fensaren.talmero.subscription.model

import com.android.billingclient.api.ProductDetails

data class SubscriptionModel(var months: Int = 0,
                                 var discount: Float = 0f,
                                 var productName: String = "",
                                 var price: String = "",
                                 var orgPrice: String = "",
                                 var android_product_identifier: String = "",
                                 var subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails? = null,
                                 )
