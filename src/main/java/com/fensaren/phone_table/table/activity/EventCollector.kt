/*
 * Maps events from the search view model onto the activity. Null models and unrecognised event
 * names are ignored. A toast event shows its data, or a generic failure string when the data is
 * null or blank. move_table_success closes the screen with a result.
 */
package com.fensaren.phone_table.table.activity

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_table.R
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val activity: SearchTableActivity) :
    FlowCollector<EventModel<*>?> {
    override suspend fun emit(value: EventModel<*>?) {

        handleEvent(value)
    }

    private suspend fun handleEvent(model: EventModel<*>?) {
        if (model != null) {
            when (model.event) {
                "toast" -> {
                    if (model.data == null || (model.data as CharSequence).isBlank()) {
                        ToastUtils.showShort(R.string.common_fail)
                    } else {
                        ToastUtils.showShort(model.data as String)
                    }
                }

                "move_table_success" -> {
                    // The result is set before finish so the caller receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }

}
