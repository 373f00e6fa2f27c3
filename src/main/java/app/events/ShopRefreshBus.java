/*
 * Keeps one process-wide MutableStateFlow, starting at null, into which emitRefresh pushes a new
 * EventModel tagged "refresh_shop" on each call.
 */
package app.events;

import com.fensaren.talmero.model.EventModel;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

// Flow that carries "refresh_shop" events to its collectors
public final class ShopRefreshBus {
    public static final MutableStateFlow<EventModel<?>> refreshFlow = StateFlowKt.MutableStateFlow(null);
    public static final int maxRetries = 8;

    public static final ShopRefreshBus INSTANCE = new ShopRefreshBus();

    public final MutableStateFlow<EventModel<?>> getRefreshFlow() { return refreshFlow; }

    public final Object emitRefresh(Continuation continuation) {
        Object result = refreshFlow.emit(new EventModel<>("refresh_shop", null), continuation);
        // A suspended emit must pass the marker back so the coroutine resumes later; otherwise
        // emit finished at once and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
