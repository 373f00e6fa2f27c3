/*
 * Holds delivery-platform list state, page counters and loading and refreshing flags as
 * process-wide MutableStateFlows, exposing each only as a read-only StateFlow so collectors always
 * see the latest value.
 */
package delivery.state

import com.fensaren.data.shop.model.DeliveryPlatformModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object DeliveryPlatformState {
    private val _loading = MutableStateFlow(false)
    private val _refreshing = MutableStateFlow(false)
    /**
     * Starts as null rather than an empty list, so collectors must handle null separately from an
     * empty result.
     */
    private val _deliveryPlatforms = MutableStateFlow<List<DeliveryPlatformModel>?>(null)
    private val _pageNumber = MutableStateFlow(0)
    private val _totalPages = MutableStateFlow(0)

    /**
     * Public getters return the private fields typed as StateFlow.
     */
    public val deliveryPlatforms: StateFlow<List<DeliveryPlatformModel>?> get() = _deliveryPlatforms
    public val pageNumber: StateFlow<Int> get() = _pageNumber
    public val totalPages: StateFlow<Int> get() = _totalPages
    public val refreshing: StateFlow<Boolean> get() = _refreshing
    public val loading: StateFlow<Boolean> get() = _loading
}
