/*
 * Reads the order that the launching intent carries in its extras and hands it to the view model.
 * It then forwards every view-model event to an ActivityEventCollector for as long as the
 * activity's lifecycle lasts. The screen is composed first, and the order is loaded afterwards, so
 * initOrder and event collection begin only once content is set.
 */
package com.fensaren.phone_order.confirm_order.activity

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.google.accompanist.insets.ProvideWindowInsets
import androidx.lifecycle.lifecycleScope
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.phone_order.confirm_order.contract.ConfirmOrderContract
import com.fensaren.phone_order.confirm_order.ui.page.ConfirmOrderPage
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConfirmOrderActivity : Hilt_ConfirmOrderActivity() {

    /**
     * This stays public because ActivityEventCollector reads failedDishes from it and calls
     * handleOrderResult on it.
     */
    val viewModel:ConfirmOrderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ProvideWindowInsets { ConfirmOrderPage() } }
        loadOrderFromIntent()
    }


    private fun loadOrderFromIntent() {
        // On API 33 and later the typed getSerializable overload is used, and older versions use
        // the deprecated overload with a safe cast, so a missing or non-list extra gives null.
        // Each element is then cast to ShoppingCarDishes, which throws if any element has another
        // type.
        val carDishesList = intent.extras?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(ConfirmOrderContract.CAR_DISHES, ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(ConfirmOrderContract.CAR_DISHES) as? ArrayList<*> // cast 到 ArrayList<*>
            }
        }?.map { it as ShoppingCarDishes }

        val tableId = intent.extras?.getString(ConfirmOrderContract.TABLE_ID)
        val tableName = intent.extras?.getString(ConfirmOrderContract.TABLE_NAME)
        // getInt falls back to 0 and getBoolean to false when the key is absent. These values are
        // therefore null only when the intent has no extras at all.
        val peopleNumber = intent.extras?.getInt(ConfirmOrderContract.PEOPLE_DINING_NUMBER)
        val isOpenSeatOrder = intent.extras?.getBoolean(ConfirmOrderContract.IS_OPEN_SEAT_ORDER)
        val orderType = intent.extras?.getString(ConfirmOrderContract.ORDER_TYPE)
        val platform =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.extras?.getSerializable(
                    ConfirmOrderContract.DELIVERY_PLATFORM,
                    DeliveryPlatformModel::class.java
                )
            else @Suppress("DEPRECATION")
                intent.extras
                    ?.getSerializable(
                        ConfirmOrderContract.DELIVERY_PLATFORM
                    ) as? DeliveryPlatformModel
        val orderId = intent.extras?.getString(ConfirmOrderContract.ORDER_ID)
        // initOrder runs only when a dish list arrived. Without one the view model is never
        // initialised, but events are still collected below.
        carDishesList?.let {
            viewModel.initOrder(
                carDishes = it,
                tableId = tableId,
                tableName = tableName,
                peopleDiningNumber = peopleNumber,
                isOpenSeatOrder = isOpenSeatOrder,
                orderType = orderType,
                platform = platform,
                orderId = orderId
            )
        }
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed. Each onCreate starts a new collector.
        lifecycleScope.launch {
            viewModel.eventFlow.collect(ActivityEventCollector(this@ConfirmOrderActivity))
        }
    }
}
