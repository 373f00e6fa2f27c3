package app.guide

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Статичный класс с функциями для эмита событий шагов гайда.
 * Использует [EventModel]<String> для передачи через [MutableStateFlow].
 */
object GuideStepEvents {

    /**
     * Starts as null, so collectors receive null before any step event and must skip it.
     */
    val events = MutableStateFlow<EventModel<String>?>(null)

    suspend fun emitStep2Finished() {
        events.emit(EventModel("event_step2_finish"))
    }
}
