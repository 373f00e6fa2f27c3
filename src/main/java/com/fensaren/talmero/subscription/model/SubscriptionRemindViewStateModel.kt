package com.fensaren.talmero.subscription.model

/** The subscription reminder banner's text. */
data class SubscriptionRemindViewStateModel(val tipsContent: String = "")
