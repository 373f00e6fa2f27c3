package app.events.shop

import androidx.compose.runtime.mutableStateOf
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shop events holder
 *
 */
object ShopEventsHolder {

    /**
     * Compose state, so composables that read it recompose when it changes.
     */
    val loadingState = mutableStateOf(false)

    /** Event flow */
    val eventFlow = MutableStateFlow<EventModel<String>?>(null)

    /** Emits an event built from the default values */
    suspend fun emitEmptyEvent() {
        // Dropped by the StateFlow if it equals the current value.
        eventFlow.emit(EventModel())
    }
}
