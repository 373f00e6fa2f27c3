/*
 * Wraps a single BillingClient for subscription purchases. `queryProductDetail` loads subscription
 * details and `launchBillingFlow` opens the purchase screen for one chosen offer. The outcome does
 * not come back from that call but later through `purchasesListener`, which hands each result to
 * `onPurchasesUpdated`. From there a completed purchase goes to `paySuccess` and is emitted as a
 * GooglePayEvents event on the main-thread `scope`, while cancellation and errors produce a toast.
 */
package app.common.util

import android.app.Activity
import app.events.billing.GooglePayEvents
import logging.LogUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.talmero.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GooglePay {
    val scope = CoroutineScope(Dispatchers.Main)
    private val purchasesListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }
    /**
     * Built once from the application context with the shared listener, so every purchase update
     * from any flow launched here arrives at `onPurchasesUpdated`.
     */
    private var billingClient = BillingClient.newBuilder(Utils.getApp()).setListener(purchasesListener)
        .enablePendingPurchases().build()

    fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        LogUtil.log("===GooglePay=== call onPurchasesUpdated")
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // An OK result with a null or empty list does nothing.
                if (!purchases.isNullOrEmpty()) {
                    for (purchase in purchases) {
                        // Only PURCHASED entries are forwarded; purchases in any other state are
                        // passed over without a message.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            paySuccess(purchase)
                        }
                    }
                }
            }

            BillingResponseCode.USER_CANCELED -> {
                ToastUtils.showShort(R.string.common_cancel)
            }

            else -> {
                showFailure()
            }
        }
    }

    //查询商品详情
    suspend fun queryProductDetail(productIds: List<String>): List<ProductDetails>? {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    productIds.map {
                        // Every requested id is queried as a subscription product, so in-app
                        // product ids are not looked up here.
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    }
                )
                .build()
        billingClient.isFeatureSupported("fff").responseCode
        // The query runs on the IO dispatcher and the caller resumes in its own context; the
        // returned list can be null.
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams)
        }
        return productDetailsResult.productDetailsList
    }

    fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails,
        accountId: String?
    ) {
        // The offer token selects which subscription offer of `productDetails` is bought.
        val offerToken = subscriptionOfferDetails.offerToken
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )
        val setObfuscatedAccountId = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
        if (!accountId.isNullOrEmpty()) {
            setObfuscatedAccountId.setIsOfferPersonalized(true)
            setObfuscatedAccountId.setObfuscatedAccountId(accountId)
            setObfuscatedAccountId.setObfuscatedProfileId(accountId)
        }
        val billingFlowParams = setObfuscatedAccountId
            .build()
        // The BillingResult returned here is not used, so the outcome reaches callers only through
        // the listener path.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    fun showFailure() {
        ToastUtils.showShort(R.string.common_fail)
    }


    fun paySuccess(purchase: Purchase) {
        // Emits on the main-thread scope, so this returns before collectors have received the
        // purchase.
        scope.launch {
            GooglePayEvents.emitGooglePaySuccess(purchase)
        }
    }
}
