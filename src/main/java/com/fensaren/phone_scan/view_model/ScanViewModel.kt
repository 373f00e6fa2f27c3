/*
 * Routes a decoded scan string to a handler chosen by the scanType that startScan sets. Every
 * outcome is reported through eventFlow as an EventModel tag, sometimes with a payload. startScan
 * also loads the local user's shop into shopsItem in the background, and table-code handling reads
 * that value. Wallet, web-table and printer scans only echo the text back. Table, coupon and
 * member scans call repositories inside viewModelScope and may navigate before posting
 * scan_success.
 */
package com.fensaren.phone_scan.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.bool.orFalse
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.crm.exception.CrmCouponNotFoundException
import com.fensaren.data.crm.exception.CrmUserNotBelongShopException
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.data.table.model.TableSimpleInfoModel
import com.fensaren.data.table.model.isShopTableCode
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_scan.R
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.LogUtil
import org.json.JSONObject
import navigation.PhoneOrderNavigator
import app.table.navigation.TableNavigator

class ScanViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val tableRepository: TableRepository,
    private val crmRepository: CRMRepository,
) : ViewModel() {

    /**
     * Set only when startScan's shop request succeeds. It stays null if no user is stored locally
     * or the request fails.
     */
    var shopsItem: ShopsItemModel? = null

    /**
     * Holds only the latest event. Because it is a StateFlow, assigning a value equal to the
     * current one, by EventModel's equals, is not emitted to collectors again.
     */
    val eventFlow = MutableStateFlow<EventModel<Any>?>(null)

    var scanType = ""
        private set

    val processingState = mutableStateOf(true)
    /** Whether the scan screen shows the supported e-wallet image; the mask's toggle flips it. */
    val showScanner = mutableStateOf(false)

    /**
     * Looks up the coupon for the local user's shop, using an empty shop id when no user is
     * stored. Success opens the VIP redeem screen with the coupon id. A not-found error shows the
     * check-tips toast, and any other failure shows the invalid-code toast.
     */
    private fun redeemCoupon(couponId: String) {
        viewModelScope.launch {
            val userInfoModel = userRepository.getUserInfoFromLocal()
            val shopId = userInfoModel?.user?.shopId ?: ""
            val result = crmRepository.getUserCouponDetail(couponId, shopId)
            result.onSuccess {
                PhoneOrderNavigator.openCrmVipRedeem(couponId)
                eventFlow.value = EventModel("scan_success")
            }
            result.exceptionOrNull()?.apply {
                if (this is CrmCouponNotFoundException) {
                    eventFlow.value = EventModel(
                        "toast", StringUtils.getString(R.string.scan_coupon_check_tips)
                    )
                } else {
                    eventFlow.value = EventModel(
                        "toast", StringUtils.getString(R.string.scan_invalid_code)
                    )
                }
            }
        }
    }

    /**
     * Follows the same flow as redeemCoupon but checks shop membership. A user outside the shop
     * gets the same check-tips toast as a missing coupon.
     */
    private fun verifyUserShop(userId: String) {
        viewModelScope.launch {
            val userInfoModel = userRepository.getUserInfoFromLocal()
            val shopId = userInfoModel?.user?.shopId ?: ""
            val result = crmRepository.checkUserInShop(userId, shopId)
            result.onSuccess {
                PhoneOrderNavigator.openCrmVipRedeem(userId = userId)
                eventFlow.value = EventModel("scan_success")
            }
            result.exceptionOrNull()?.apply {
                if (this is CrmUserNotBelongShopException) {
                    eventFlow.value = EventModel(
                        "toast", StringUtils.getString(R.string.scan_coupon_check_tips)
                    )
                } else {
                    eventFlow.value = EventModel(
                        "toast", StringUtils.getString(R.string.scan_invalid_code)
                    )
                }
            }

        }
    }

    /**
     * The table code is the text after the last slash, so "a/b/C1" yields "C1".
     */
    private fun handleTableCode(result: String) {
        // 扫描结果需包含 dine_in_config 中配置的任一点菜码
        val map = (MobConfig.configMap["dine_in_config"] as? Map<*, *>)
        val existFlag =
            (map?.get("qr_code") as? ArrayList<*>)?.any {
                val orderCode = it
                result.contains(orderCode as String)
            }

        val testExist = existFlag.orFalse()
        val code = result.split("/").lastOrNull()
        val needJoin = testExist && code != null
        if (!needJoin) {
            eventFlow.value = EventModel("scan_no_table_code")
            return
        }
        viewModelScope.launch {
            val shouId = shopsItem?.shop_id ?: ""
            // The shop id is empty if startScan's shop load has not finished yet.
            val orderResult = tableRepository.getTableOrderDetail(shouId, code!!)
            val orderCode = orderResult.getOrNull()
            // The scan must resolve to an order detail that is a shop table code. Otherwise it is
            // reported as not a table code.
            if (orderCode == null) {
                eventFlow.value = EventModel("scan_no_table_code")
                return@launch
            }
            val testShopCode = orderCode.isShopTableCode()
            if (!testShopCode) {
                eventFlow.value = EventModel("scan_no_table_code")
                return@launch
            }
            // This lookup may fail. A null result still reaches finishTableScan, which then
            // navigates only if the table has orders.
            val result = tableRepository.getTableOrder(code, "")
            val tableCode = result.getOrNull()
            finishTableScan(tableCode, orderCode)
        }
    }


    /**
     * With no order ids, the first item's table id and number open the place-order screen, which
     * is skipped when the table lookup returned null. Otherwise the first order's detail page
     * opens. scan_success is posted in every case.
     */
    private fun finishTableScan(
        tableScanResult: TableCodeModel?,
        tableSimpleInfoModel: TableSimpleInfoModel
    ) {

        val orderids = tableSimpleInfoModel.order_ids
        if (orderids.isNullOrEmpty()) {
            if (tableScanResult != null) {
                //发起路由到点餐页面
                val resultAllItem = tableScanResult
                val tableId = resultAllItem?.items?.firstOrNull()?.table_id
                val tableNum = resultAllItem?.items?.firstOrNull()?.table_num
                PhoneOrderNavigator.openPlaceOrder(tableId, tableNum)
            }
        } else {
            // 跳转详情页
            TableNavigator.navigateToTableDetail(orderids.firstOrNull() ?: "")
        }
        //跳转完成
        eventFlow.value = EventModel("scan_success")
    }

    /**
     * Expects JSON such as {"action":"redeem","id":"..."}. Malformed JSON, a missing key or an
     * unknown action all land in the catch and show the invalid-code toast.
     */
    private fun handleUniversalScan(result: String) {
        try {
            val jObj = JSONObject(result)
            val action = jObj.getString("action")
            when (action) {
                "redeem" -> {
                    redeemCoupon(jObj.getString("id"))
                }
                "user" -> {
                    verifyUserShop(jObj.getString("id"))
                }
                else -> {
                    throw RuntimeException()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("handleUniversalScan error: $e")
            eventFlow.value = (EventModel(
                "toast", StringUtils.getString(R.string.scan_invalid_code)
            ))
        }
    }

    /**
     * Must run before onScanResult, because scanType decides the routing. The shop fetch is not
     * awaited.
     */
    fun startScan(scanType: String) {
        this.scanType = scanType
        viewModelScope.launch {
            val localUser = userRepository.getUserInfoFromLocal() ?: return@launch
            val user = localUser.user ?: return@launch
            shopRepository.getShopDetailModel(user.shopId, user.supplierId).getOrNull()?.let {
                shopsItem = it
            }
        }
    }

    fun onScanResult(result: String) {
        // A scanType with no branch, including the initial empty string, posts no event.
        when (scanType) {
            "ghl_e_wallet_scan_pay" -> {
                eventFlow.value = (EventModel("ghl_e_wallet_scan_success", result))
            }

            "rm_e_wallet_scan_pay" -> {
                eventFlow.value = (EventModel("ghl_e_wallet_scan_success", result))
            }

            "scan_table_code" -> {
                eventFlow.value = (EventModel("web_page_scan_success", result))
            }

            "scan_table_code_to_detail_or_place_order" -> {
                handleTableCode(result)
            }

            "bind_cloud_printer" -> {
                // Keeps only ASCII letters and digits, so "SN: 12-ab" becomes "SN12ab".
                val resultSN = result.replace("[^a-zA-Z0-9]".toRegex(), "")
                eventFlow.value = (EventModel("web_page_scan_success", resultSN))
            }

            "universal" -> {
                handleUniversalScan(result)
            }
        }
    }

}
