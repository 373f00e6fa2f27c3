/*
 * Holds the text and highlight state for one row of tip choices.
 */
package com.braberix.api.paymentsdk.dialogs.tip

data class TipPercentageView(var title: String, var subtitle: String, var selected: Boolean)
