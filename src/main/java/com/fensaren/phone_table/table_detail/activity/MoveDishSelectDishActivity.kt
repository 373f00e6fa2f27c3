/*
 * Hosts the dish-picking step of moving dishes between seats. The seat list and current seat
 * arrive in router-filled fields and are handed to the view model behind the Compose UI. The
 * fields are read only once, in onCreate, so values assigned after that never reach the view
 * model. The screen also listens on the shared event flow and closes itself when a move succeeds.
 */
package com.fensaren.phone_table.table_detail.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel
import com.therouter.router.Autowired
import com.fensaren.phone_table.table_detail.ui.page.MoveDishSelectDishPage
import eventbus.EventBus
import kotlinx.coroutines.flow.FlowCollector

class MoveDishSelectDishActivity(
    @Autowired
    @JvmField
    var seatList: ArrayList<ChooseSeatItemModel>? = null,

    @Autowired
    @JvmField
    var seat: ChooseSeatItemModel? = null,
) : Hilt_MoveDishSelectDishActivity() {

    private val viewModel by viewModels<MoveDishSelectDishViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MoveDishSelectDishPage() }
        // Either argument may be null when the router supplied nothing for it, and initSeats
        // receives it unchanged.
        viewModel.initSeats(seatList, seat)
        // The collection is tied to lifecycleScope, so it stops when the activity is destroyed and
        // cannot finish a dead screen.
        lifecycleScope.launchWhenCreated {
            EventBus.events().collect(EventFinishCollector(this@MoveDishSelectDishActivity))
        }
    }

    // Closes the screen once the dish move has succeeded.
    private class EventFinishCollector(
        private val activity: MoveDishSelectDishActivity
    ) : FlowCollector<EventModel<*>> {
        override suspend fun emit(value: EventModel<*>) {
            // Only this exact string triggers finish, and every other event passes through
            // ignored.
            if (value.event == "move_dish_event_success")
                activity.finish()
        }
    }
}
