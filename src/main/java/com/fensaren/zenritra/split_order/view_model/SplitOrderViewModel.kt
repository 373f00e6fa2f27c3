/*
 * Holds the state of a screen that splits an order's bill. It loads the order and fills observable
 * maps of dishes and additional costs, then recomputes the payable total whenever the user changes
 * a selection, a quantity or the package fee. Every change handler edits Compose state and then
 * calls recalculate, which allocates cost amounts, refreshes the package fee and asks a shared fee
 * calculator for the payable amount and tax. That calculator is created only when an order summary
 * loads, so the handlers and recalculate must not run before loadOrder succeeds.
 */
package com.fensaren.zenritra.split_order.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import checkout.fee.CheckoutFeeCalculator
import checkout.fee.SplitBillCalculator
import checkout.fee.SplitOrderFeeCalculator
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import android.app.Activity
import android.content.Intent
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import zenritra.split_order.mapper.toCheckoutAdditionalCosts
import zenritra.split_order.mapper.toCheckoutSplitDishes
import zenritra.split_order.mapper.toSplitAdditionalCosts
import zenritra.split_order.mapper.toSplitDishes
import com.fensaren.zenritra.split_order.model.SplitAdditionalCost
import com.fensaren.zenritra.split_order.model.SplitDish
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.talmero.model.LoadState

import kotlinx.coroutines.launch

class SplitOrderViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val orderRepository: OrderRepository
) : ViewModel() {

    // --- Shop & Order Metadata ---
    private var shop: ShopsItemModel? = null
    var orderDetail by mutableStateOf<PhoneParentOrderDetailModel?>(null)
    /**
     * Assigned only in a successful loadOrder, and its type depends on feeV2; touching it earlier
     * throws.
     */
    private lateinit var feeCalculator: CheckoutFeeCalculator
    /**
     * Holds the daldeRia given to loadOrder, which buildFeeCalculator passes to the
     * calculator.
     */
    private var sequenceNumber: Long = 0
    var salePriceInclusiveTax: Boolean = false
    var feeV2: Boolean = false

    // --- UI State ---
    var loadState by mutableStateOf<LoadState>(LoadState.NoLoading)
    var priceInclusiveTax by mutableStateOf(true)

    // --- Split State ---
    val additionalCosts = mutableStateMapOf<String, SplitAdditionalCost>()
    val dishes = mutableStateMapOf<String, SplitDish>()
    val packageFee = mutableStateOf(0L)
    var payable by mutableStateOf<Long>(0)
    val packageFeeEnabled = mutableStateOf(true)
    val taxAmount = mutableStateOf(0L)
    private val tipsVisible = mutableStateOf(true)

    /**
     * Toggles a dish's selection and resets its quantity to the full quantity.
     */
    fun toggleDishSelection(dishId: String) {
        // Quantity is reset before the flip, so a dish always comes back at full quantity; for
        // example, a dish_price of 500 with total_quantity 3 gives quantity 3 and a dishes_price
        // of 1500.
        val dish = dishes[dishId] ?: return
        dish.quantity.value = dish.total_quantity
        dish.dishes_price.value = dish.dish_price * dish.quantity.value
        dish.isSelected.value = !dish.isSelected.value
        recalculate()
    }

    /**
     * Decreases the quantity of a dish, never below 1.
     */
    fun decreaseDishQuantity(dishId: String) {
        val dish = dishes[dishId] ?: return
        // At quantity 1 nothing changes, but recalculate still runs.
        if (dish.quantity.value > 1) {
            dish.quantity.value--
            dish.dishes_price.value = dish.dish_price * dish.quantity.value
        }
        recalculate()
    }

    /**
     * Increases the quantity of a dish. Never exceeds total_quantity.
     */
    fun increaseDishQuantity(dishId: String) {
        val dish = dishes[dishId] ?: return
        // Capped at total_quantity, so a split can never claim more units than the order has.
        if (dish.quantity.value < dish.total_quantity) {
            dish.quantity.value++
            dish.dishes_price.value = dish.dish_price * dish.quantity.value
        }
        recalculate()
    }

    /**
     * Called when a split dish quantity or package fee changes.
     * Recalculates the additional cost amounts, package fee, tax and the final payable amount.
     */
    fun recalculate() {
        // Runs first because buildFeeCalculator reads additionalCosts, so calcPayable then sees
        // the freshly allocated amounts.
        syncAdditionalCosts()
        packageFee.value = calcPackageFee()
        val result = buildFeeCalculator().calcPayable()
        taxAmount.value = result.calcTaxModel?.taxAmount ?: 0L
        payable = result.payable
    }

    /**
     * Lets the calculator spread the amounts across the current costs and writes each result back
     * by name; results whose name is not in the map are dropped.
     */
    fun syncAdditionalCosts() {
        buildFeeCalculator()
            .allocateSplits(additionalCosts.toCheckoutAdditionalCosts().toMutableList())
            .forEach { costResult ->
                additionalCosts[costResult.name]?.amount?.value = costResult.amount
            }
    }

    fun togglePackageFee() {
        packageFeeEnabled.value = !packageFeeEnabled.value
        recalculate()
    }

    /**
     * Reconfigures and returns the one shared calculator instead of building a new one, so every
     * call overwrites the inputs of the one before it.
     */
    fun buildFeeCalculator(): CheckoutFeeCalculator {
        val order = orderDetail
        return feeCalculator.also {
            it.orderDetail = order!!
            it.itemList = dishes.toCheckoutSplitDishes(feeV2)
            it.roundingEnabled = true
            it.discountApplied = order.getPayment()?.unpaid_dishes_taxes?.firstOrNull()
                ?.is_discounted ?: false
            it.amount = 0.0
            it.splitOrders = additionalCosts.toCheckoutAdditionalCosts().toMutableList()
            it.createdAt = calcPackageFee()
            it.sequenceNumber = sequenceNumber
        }
    }

    fun calcPackageFee(): Long {
        if (packageFeeEnabled.value) {
            // Returns 0 when the order has no payment or no unpaid package fee.
            return orderDetail.getPayment()?.unpaid_package_fee ?: 0L
        }
        return 0L
    }

    /**
     * Load the order and populate split state.
     */
    fun loadOrder(orderId: String, daldeRia: Long) {
        // Stored before the coroutine starts, so it is set even if the load fails.
        sequenceNumber = daldeRia

        viewModelScope.launch {
            loadState = LoadState.Loading

            val userInfoModel = userRepository.getUserInfoFromLocal()
            val user = userInfoModel?.user
            if (user == null) {
                // Completed here only if an earlier load already left an order in place.
                loadState = if (orderDetail != null) LoadState.Completed else LoadState.Error
                return@launch
            }

            shopRepository.getShopDetailModel(user.shopId, user.supplierId).onSuccess {
                shop = it
            }

            // An empty shop id is sent if the shop lookup has never succeeded.
            orderRepository.getOrderSummary(
                shopId = shop?.shop_id ?: "",
                orderId = orderId,
            ).onSuccess { res ->
                feeV2 = res.isFeeV2()
                // Chosen before orderDetail is set, so recalculate below finds a calculator that
                // matches this order.
                feeCalculator = if (feeV2) SplitBillCalculator() else SplitOrderFeeCalculator()
                orderDetail = res
                salePriceInclusiveTax = res.fare?.is_sale_price_inclusive_tax ?: false
                packageFee.value = calcPackageFee()

                // Clearing before putAll drops entries left over from an earlier order.
                additionalCosts.clear()
                additionalCosts.putAll(res.toSplitAdditionalCosts())

                dishes.clear()
                dishes.putAll(res.toSplitDishes())

                recalculate()
            }

            // If the summary call fails after an earlier successful load, the old order stays and
            // the state is Completed.
            loadState = if (orderDetail != null) LoadState.Completed else LoadState.Error
        }
    }

    /**
     * Toggle an additional cost selection if it can be selected, then recalculate.
     */
    fun isTipsVisible(): Boolean = tipsVisible.value

    fun setTipsVisible(visible: Boolean) {
        tipsVisible.value = visible
    }

    /**
     * Hands the chosen dishes and costs, the amount they come to and the package fee back to the
     * caller (SplitOrderContract reads them under "split_order") and closes the page.
     */
    fun finishWithResult(activity: Activity) {
        val result = SplitOrderResultModel(
            additionalCosts.toCheckoutAdditionalCosts(),
            dishes.toCheckoutSplitDishes(feeV2),
            payable,
            packageFee.value
        )
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("split_order", result))
        activity.finish()
    }

    fun toggleAdditionalCost(costName: String) {
        val cost = additionalCosts[costName] ?: return
        // Costs that cannot be selected are ignored and trigger no recalculation.
        if (cost.canSelect) {
            cost.isSelected.value = !cost.isSelected.value
            recalculate()
        }
    }

}
