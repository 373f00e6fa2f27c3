/*
 * Runs a subscription page: it loads the local user and shop id, and reads image and
 * agreement-link values from the remote config map. It merges the server's subscription price list
 * with Google Play product offers into subscriptionState.subscriptions, then fetches the shop
 * version to fill in the current plan and sets loadState. For buying, renew creates a payment
 * record on the server, keeps its id in paymentId and launches the billing flow. appNotify then
 * reports the resulting Purchase against that id and refreshes the shop. initPage must finish
 * before renew, because renew reads subscriptions, selectedProductDetails and currentUser.
 */
package com.fensaren.talmero.subscription.view_model

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.state.AccountState
import app.common.util.GooglePay
import app.events.billing.GooglePayEvents
import app.events.shop.RefreshShopEvents
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.subscription.repository.SubscriptionRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.R
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.subscription.model.SubscriptionModel
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.launch
import app.date.CurrencyFormatter
import app.date.StringResolver
import app.date.TimezoneDateManager

class SubscriptionPageViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {
    /**
     * Set by init from local storage and passed to the server when a payment is created.
     */
    private var currentUser: User? = null
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
        private set
    /**
     * Stays "" until init runs; both the version request and the item lookup in getVersionInfo use
     * it.
     */
    private var shopId = ""
    /**
     * First product returned for googleGroupId; its name and offers drive the billing flow, and
     * its productId is reported in appNotify.
     */
    var selectedProductDetails: ProductDetails? = null
        private set
    /**
     * Play product id taken from the price group info; stays "" if the price request fails.
     */
    private var googleGroupId: String = ""
    val paymentLoading = mutableStateOf(false)
    /**
     * Server payment id from the last successful onCreatePay in renew, read back by appNotify.
     */
    private var paymentId: String = ""
    var subscriptionState = AccountState()
        private set


    /**
     * Entry point for the UI; runs the suspend init in viewModelScope so the work is cancelled
     * with the ViewModel.
     */
    fun initPage() {
        viewModelScope.launch {
            init()
        }
    }

    /**
     * Expects renew to have set paymentId and selectedProductDetails first; if none are set it
     * sends "" for each.
     */
    fun appNotify(purchase: Purchase) {
        viewModelScope.launch {
            paymentLoading.value = true
            val result = subscriptionRepository.onPaySuccess(
                paymentId,
                purchase.purchaseToken,
                purchase.orderId, selectedProductDetails?.productId ?: ""
            )
            // On failure only the spinner is cleared; no events are emitted and the version is not
            // re-read.
            if (result.isFailure) {
                paymentLoading.value = false
                return@launch
            }
            RefreshShopEvents.emitRefreshShop()
            GooglePayEvents.subscriptionFlow.value =
                EventModel("subscription_event_google_pay_notify_completed")
            // Re-reads the shop version so the expiry date and plan name reflect the new purchase.
            getVersionInfo()
            paymentLoading.value = false
        }
    }

    /**
     * Calls initPayList before getVersionInfo because the auto-renew price lookup searches
     * subscriptions, which initPayList fills.
     */
    private suspend fun init() {
        // Only the first load shows Loading; a later reload keeps Completed or Error until the new
        // result arrives.
        if (loadState.value == LoadState.NoLoading) {
            loadState.value = LoadState.Loading
        }
        val user = userRepository.getUserInfoFromLocal()
        currentUser = user?.user
        shopId = currentUser?.shopId ?: ""
        initPayList()
        val versionResult = getVersionInfo()
        if (versionResult.isSuccess) {
            loadState.value = LoadState.Completed
        }
        // A Result is either success or failure, so exactly one of Completed or Error is set.
        if (versionResult.exceptionOrNull() != null) {
            loadState.value = LoadState.Error
        }
    }

    /**
     * Picks the version item whose shop_id equals shopId; with no match, state is left unchanged
     * but the Result is still returned.
     */
    suspend fun getVersionInfo(): Result<ShopVersionModel> {
        val versionResult = shopRepository.fetchShopVersion(shopId)
        if (versionResult.isSuccess) {
            val versionModel = versionResult.getOrNull()
            val applyShopVersion =
                versionModel?.items?.find { it.shop_id == shopId }
            if (applyShopVersion != null) {
                subscriptionState.phone.value = applyShopVersion.version_name
                subscriptionState.userName.value =
                    TimezoneDateManager.formatMillis(
                        applyShopVersion.expire_at.toLong(),
                        "yyyy-MM-dd"
                    )
                // Only an auto-renewal status of "on" fills the plan name and price, so other
                // values leave those fields as they were.
                if (applyShopVersion.current_subscription?.auto_renewal_status == "on") {
                   subscriptionState.loading.value = true
                    subscriptionState.pinStatus.value =
                        applyShopVersion?.current_subscription?.product_name ?: ""
                    // Matches the current product_id to each offer's basePlanId and takes the
                    // first phase's formatted price.
                    subscriptionState.subscriptions.forEach { item ->
                        if (applyShopVersion.current_subscription?.product_id == item.subscriptionOfferDetails?.basePlanId) {
                            subscriptionState.accountStatus
                                .value =
                                item.subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)
                                    ?.formattedPrice ?: ""
                        }

                    }
                }
            }
        }
        return versionResult
    }

    suspend fun initPayList() {

             // A missing or non-map config entry becomes an empty map, so every field below is set
             // to "".
             val configConfig: Map<String, Any> = MobConfig.configMap["subscription_config"] as? Map<String, Any>
            ?: emptyMap()
             subscriptionState.email.value =
                 configConfig["subscription_info_img"] as? String ?: ""
             subscriptionState.avatarUrl.value =
                 configConfig["subscription_success_img"] as? String ?: ""
             subscriptionState.password.value =
                 configConfig["subscription_service_agreement_link"] as? String ?: ""
             subscriptionState.nickname.value =
                 configConfig["subscription_user_agreement_link"] as? String ?: ""
             subscriptionState.region.value =
                 configConfig["subscription_user_privacy_agreement_link"] as? String ?: ""

             val pricingResult = shopRepository.getSubscriptionPriceInfo()
             val subscriptions = mutableListOf<SubscriptionModel>()
             if (pricingResult.isSuccess) {
                 val priceInfo = pricingResult.getOrNull()
                 // Each price-list item becomes a SubscriptionModel keyed by its id, with
                 // discount_rate as a fraction.
                 googleGroupId = priceInfo?.product_price_group_info?.google_group_id ?: ""
                 priceInfo?.product_price_list?.forEach { item ->
                     subscriptions.add(SubscriptionModel().apply {
                         android_product_identifier = item.id ?: ""
                         discount = item.fare?.discount_rate?.toFloat() ?: 0f
                     })
                 }
             }
             // Runs even when pricing failed, in which case it queries with an empty id.
             val productResult = GooglePay.queryProductDetail(
                 listOf(googleGroupId)
             )
             selectedProductDetails = productResult?.getOrNull(0)
             selectedProductDetails?.subscriptionOfferDetails?.forEach { item ->
                 subscriptions.forEach {
                     // Server entries with no matching basePlanId keep an empty price and no offer
                     // details; renew then sends price 0 and launches no billing flow.
                     if (item.basePlanId == it.android_product_identifier) {
                         it.subscriptionOfferDetails = item
                         val phases = item.pricingPhases.pricingPhaseList
                         val phases0 = phases.getOrNull(0)
                         it.price = phases0?.formattedPrice ?: ""
                         val period = phases0?.billingPeriod
                         // The period text defaults to month and switches to year when the ISO
                         // 8601 billing period contains Y.
                         var periodStr = StringResolver.getResourceString(R.string.common_month)
                         if (period != null) {
                             if (period.contains('Y')) {
                                 //年
                                 periodStr = StringResolver.getResourceString(R.string.common_year)
                             }
                             // Uses the single character after P, so "P1Y" gives "1 " plus the
                             // year text.
                             if (period.length > 2) {
                                 it.productName = period[1] + " " + periodStr
                             }
                         }
                         // The price before discount is the current price divided by (1 -
                         // discount): 9,990,000 micros at 0.5 gives 19,980,000.
                         if (it.discount > 0) {
                             val orgPrice = (phases0?.priceAmountMicros ?: 0L) / (1 - it.discount)
                             val currencyCode =
                                 phases0?.priceCurrencyCode ?: CurrencyFormatter.currencyCode
                             // Micros divided by 10000 gives hundredths of the currency unit, so
                             // 19,980,000 becomes 1998 for the formatter.
                             val onTimePrice = (orgPrice.toLong() / 10000)
                             it.orgPrice = CurrencyFormatter
                                 .formatWithCurrency(currencyCode, onTimePrice)
                         }
                     }
                 }
             }
             // Clearing and refilling keeps the same list instance, so holders of
             // subscriptionState see the new entries.
             subscriptionState.subscriptions.clear()
             subscriptionState.subscriptions.addAll(subscriptions)
    }


    fun renew(activity: Activity) {
            // The range check on tabIndex guards the list access below; an out-of-range tab does
            // nothing.
            if (subscriptionState.tabIndex.value < 0 || subscriptionState.tabIndex.value >= subscriptionState.subscriptions.size)
                return
            viewModelScope.launch {
                val item =
                    subscriptionState.subscriptions[subscriptionState.tabIndex.value]
                // Same micros-to-hundredths conversion as the original price, e.g. 9,990,000
                // becomes 999; it is 0 when the item has no offer.
                val price =
                    item.subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)
                        ?.priceAmountMicros?.div(10000L) ?: 0L
                // The result depends only on the first phase's currency code, falling back to
                // CurrencyFormatter.currencyCode.
                val priceCurrency = price.let {
                    item.subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)
                        ?.priceCurrencyCode ?: CurrencyFormatter.currencyCode
                }
                // Falls back to a fixed literal when no product details were loaded.
                val payId = selectedProductDetails?.name ?: "ceshi"
                val model = subscriptionRepository.onCreatePay(
                    price,
                    priceCurrency,
                    payId,
                    currentUser
                )
                // If creating the payment fails, nothing further happens and paymentId keeps its
                // previous value.
                if (model.isSuccess) {
                    val v = model.getOrNull()
                    // The flow launches only when both the item's offer and selectedProductDetails
                    // exist; paymentId is stored first so appNotify can report against it.
                    item.subscriptionOfferDetails?.let { pd ->
                        selectedProductDetails?.let { skuDetails ->
                            paymentId = v?.paymentId ?: ""
                            //订阅支付
                            GooglePay.launchBillingFlow(
                                activity,
                                skuDetails,
                                pd,
                                v?.paymentId
                            )
                        }
                    }
                }
            }
    }
}
