/*
 * Collects events from a flow for SelectShopActivity and closes the picker on "switch_shop". It
 * ignores null values and other event names.
 */
package com.fensaren.phone_manage.manage.activity

import android.app.Activity

import com.fensaren.talmero.model.EventModel

import kotlinx.coroutines.flow.FlowCollector

class ShopSwitchCollector(private val activity: SelectShopActivity) : FlowCollector<EventModel<String>?> {

    override suspend fun emit(value: EventModel<String>?) {
        value?.let {
            when (it.event) {
                // A shop was picked: report success and close the picker
                "switch_shop" -> {
                    // The result is set before finish so that the caller receives RESULT_OK when
                    // the picker closes.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }
}
