/*
 * Ends the transfer activity with an OK result when a flow delivers one specific close event.
 */
package com.fensaren.phone_table.transfer.activity

import android.app.Activity
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class CloseEventCollector(private val activity: OrderTransferActivity) : FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        // A null value or any other event name does nothing.
        if (value?.event == "table_detail_page_to_transfer_close_page") {
            // The result is set before finish so the calling screen receives OK.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
