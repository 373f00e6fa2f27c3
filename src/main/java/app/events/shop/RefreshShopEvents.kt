package app.events.shop

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Emit when need refresh shop
 *
 */
object RefreshShopEvents {

    /** Event flow */
    val refreshShopFlow = MutableStateFlow<EventModel<Any?>?>(null)

    /**
     * Emit refresh shop event
     */
    suspend fun emitRefreshShop() {
        // StateFlow drops a value equal to the current one, so a repeat only reaches collectors if
        // EventModel instances compare unequal.
        refreshShopFlow.emit(EventModel("refresh_shop"))
    }
}
