/*
 * Hosts the place-order screen. TheRouter can fill the constructor-declared fields from route
 * parameters, onCreate shows PlaceOrderPage with Compose, and placeOrder then passes every field
 * to PlaceOrderViewModel.createOrderNavigate in one call.
 */
package com.fensaren.phone_order.place_order.activity

import androidx.activity.compose.setContent
import android.os.Bundle
import androidx.activity.viewModels
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import app.placeorder.PlaceOrderPage
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PlaceOrderActivity(
    @Autowired(name = "table_id")
    @JvmField
    var tableId: String = "",

    @Autowired(name = "table_name")
    @JvmField
    var tableName: String = "",

    @Autowired(name = "people_dining_number")
    @JvmField
    var peopleDiningNumber: Int = -1,

    /**外卖信息*/
    @Autowired(name = "platform")
    @JvmField
    var platform: DeliveryPlatformModel? = null,

    @Autowired(name = "order_type")
    @JvmField
    var orderType: String = "",

    @Autowired(name = "order_id")
    @JvmField
    var orderId: String = "",

    /**选择的配枱信息*/
    @Autowired(name = "seat_list")
    @JvmField
    var seatList: ArrayList<ChooseSeatItemModel>? = null,
) : Hilt_PlaceOrderActivity() {

    val viewModel: PlaceOrderViewModel by viewModels()

    private fun placeOrder() {
        // The argument order differs from the field order: orderType goes before platform, and
        // orderId before seatList.
        viewModel.createOrderNavigate(
            tableId,
            tableName,
            if (peopleDiningNumber == -1) null else peopleDiningNumber,
            orderType,
            platform,
            orderId,
            seatList
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PlaceOrderPage()
        }

        // Runs on every onCreate, including after the activity is recreated, so createOrderNavigate is
        // called each time with whatever the fields then hold.
        placeOrder()
    }
}
