package com.fensaren.talmero.subscription.model

/** The state of the subscription reminder dialog (shown while the view model holds one). */
class SubscriptionRemindDialogStateModel
