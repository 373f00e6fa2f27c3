package delivery.state

import com.fensaren.data.shop.model.DeliveryPlatformModel
import jk.n1_2
import jk.y0_2

/**
 * Null until a list is assigned, so "nothing loaded yet" stays distinct from an empty list of
 * platforms.
 */
object DeliveryPlatformState {
    private val _loading = n1_2.a(false)
    private val _refreshing = n1_2.a(false)
    private val _deliveryPlatforms = n1_2.a<List<DeliveryPlatformModel>?>(null)
    private val _pageNumber = n1_2.a(0)
    private val _totalPages = n1_2.a(0)

    /**
     * Public getters return the private fields typed as y0_2.
     */
    public val deliveryPlatforms: y0_2<List<DeliveryPlatformModel>?> get() = _deliveryPlatforms
    public val pageNumber: y0_2<Int> get() = _pageNumber
    public val totalPages: y0_2<Int> get() = _totalPages
    public val refreshing: y0_2<Boolean> get() = _refreshing
    public val loading: y0_2<Boolean> get() = _loading
}
