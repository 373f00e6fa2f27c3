/*
 * Signals that the tables changed on this device (an order moved to another table, a table's
 * status or guest count changed), so the table pages load them again. Shared flows with no replay:
 * a page that is not open misses the signal and loads fresh data when it opens.
 */
package tableevents

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object TableEventBus {
    private val tableListRefresh = MutableSharedFlow<EventModel<Nothing>>()
    private val pageRefresh = MutableSharedFlow<EventModel<Nothing>>()

    fun tableListRefreshFlow() = tableListRefresh

    fun pageRefreshFlow() = pageRefresh

    suspend fun postTableChanged() {
        tableListRefresh.emit(EventModel("table_changed"))
    }

    suspend fun postTableStatusChanged() {
        pageRefresh.emit(EventModel("table_status_changed"))
    }
}
