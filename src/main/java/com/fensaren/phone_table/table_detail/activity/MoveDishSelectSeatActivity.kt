/*
 * Hosts the seat-picking step of moving dishes. A seat list, a preselected seat and a selection
 * type arrive in router-filled fields and are handed to the view model behind the Compose UI. As
 * with the dish-picking screen, the fields are read once in onCreate. The screen then waits on the
 * shared event flow and closes when a dish move succeeds.
 */
package com.fensaren.phone_table.table_detail.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel
import com.therouter.router.Autowired
import com.fensaren.phone_table.table_detail.ui.page.MoveDishSelectSeatPage
import eventbus.EventBus
import kotlinx.coroutines.flow.FlowCollector

class MoveDishSelectSeatActivity(
    @Autowired
    @JvmField
    var seatList: ArrayList<ChooseSeatItemModel>? = null,

    @Autowired
    @JvmField
    var prepareSeat: ChooseSeatItemModel? = null,

    @Autowired
    @JvmField
    var selectType: String? = null,
) : Hilt_MoveDishSelectSeatActivity() {

    private val viewModel by viewModels<MoveDishSelectSeatViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MoveDishSelectSeatPage() }
        // orEmpty turns a missing selectType into an empty string, so prepare always gets a
        // non-null type. The list and seat still pass through as null when absent.
        viewModel.prepare(seatList, prepareSeat, selectType.orEmpty())
        lifecycleScope.launchWhenCreated {
            // Collection runs in lifecycleScope and ends with the activity, so finish is never
            // called after destruction.
            EventBus.events().collect(EventFinishCollector(this@MoveDishSelectSeatActivity))
        }
    }

    // Closes the screen once the dish move has succeeded.
    private class EventFinishCollector(
        private val activity: MoveDishSelectSeatActivity,
    ) : FlowCollector<EventModel<*>> {
        override suspend fun emit(value: EventModel<*>) {
            // The match is on the exact event string, and all other events are ignored.
            if (value.event == "move_dish_event_success")
                activity.finish()
        }
    }
}
