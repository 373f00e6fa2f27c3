/*
 * Runs a once-a-minute coroutine loop that settles pending transactions automatically when the
 * clock reaches a configured time. run() captures the starting minute, launches AutoSettlementLoop
 * in the view model's scope and stores the Job in the shared reference. On each pass the loop
 * compares the current "HH:mm" text with the configured time. On a match it waits for the model,
 * settles through a chain of guard checks and saves the settlement time. About once an hour it
 * also raises a force-settlement flag if the last automatic settlement is more than a day old.
 */
package com.fensaren.talmero.settlement.view_model

import android.app.Activity
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.common.AppStateHolder
import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.change_schedule.model.hasSupportedAuthTransaction
import com.fensaren.data.change_schedule.model.hasUnSupportAuthTransaction
import com.fensaren.data.utils.DataCacheUtil
import com.fensaren.talmero.R
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import netlog.NetLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LaunchAutoSettlementJob(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val model: SettlementViewModel,
    private val activity: Activity
) {
    /**
     * currentTime and startTime are the same Ref objects created in run(), so the loop overwrites
     * the values that run() first set.
     */
    class AutoSettlementLoop(
        private val currentTime: Ref.ObjectRef<String?>,
        private val jobRef: Ref.ObjectRef<Job?>,
        private val model: SettlementViewModel,
        private val activity: Activity,
        private val startTime: Ref.ObjectRef<Date?>,
        private val format: SimpleDateFormat
    ) {
        /**
         * Counts passes to space out the 24-hour check, which fires about once an hour at one pass
         * per minute.
         */
        private var counter: Int = 0;

        suspend fun run(scope: CoroutineScope) {
            while (scope.isActive) {
                if (AppConfigHelper.isDevBuild()) {
                    Log.d(
                        "AutoBatchSettlement",
                        "Current Time: ${currentTime.element}! running job = ${jobRef.element}"
                    )
                    ToastUtils.showShort("AutoBatchSettlementPeriodically！ Current Time is ${currentTime.element} ！running job = ${jobRef.element}")
                }

                // Falls back to settingTime when no automatic settlement has been recorded yet,
                // and both the state value and settingTime must be non-null here.
                val lastAutoSettlementTime =
                    model.getAutoBatchSettingState().value!!.lastAutoSettlementTime
                        ?: model.getAutoBatchSettingState().value!!.settingTime!!

                val now = Calendar.getInstance()
                // 已经大于24小时没有结算过一次，改为强制结算
                if (counter == 60) {
                    // Example: with the last settlement at 08:00 yesterday and now at 08:01 today,
                    // the gap is 86,460,000 ms, which is above 86,400,000, so the force flag is
                    // set.
                    if (now.timeInMillis - lastAutoSettlementTime.time > 24 * 60 * 60 * 1000) {
                        model.getForceBatchState().value = true
                    }
                    counter = 0
                }

                counter++

                // 自动结算时间点，每分钟判断一次，如果到了自动结算时间点，就进行结算
                if (currentTime.element == model.getAutoBatchSettingState().value!!.time) {
                    if (AppConfigHelper.isDevBuild()) {
                        Log.d(
                            "AutoBatchSettlement",
                            "Start ！ Current Time: ${currentTime.element}! job = ${jobRef.element}"
                        )
                        ToastUtils.showShort("AutoBatchSettlementPeriodically Start！ Current Time is ${currentTime.element} ！job = ${jobRef.element}")
                    }
                    // saveSetting records `now`, taken before this wait, as the last settlement
                    // time even when settle() stopped at a guard branch.
                    model.waitUntilReady()
                    settle()
                    saveSetting(now)
                }
                delay(60000) // 每分钟执行一次
                // The time is refreshed only after the delay, so the first pass uses the minute
                // captured in run().
                startTime.element = Date()
                currentTime.element = format.format(startTime.element)
            }
        }

        /**
         * 模仿结算按钮点击
         * 1. 未连接POS
         * 2. 存在待处理支付订单
         * 3. 存在非当前版本预授权订单
         */
        private suspend fun settle() {
            // The guards are checked in order and the first match wins; settleWithRetry runs only
            // when none applies.
            val serialNumber = model.getSerialNumberState().value

            if (serialNumber.isNullOrBlank()) {
                ToastUtils.showShort(R.string.phone_please_connect_the_pax)
                reportPax("Phone AutoBatchSettlement No Pax Connect")
            } else if (hasUnSupportAuthTransaction(model.getUnsettledTransactions())) {
                ToastUtils.showShort(R.string.need_old_version_batch)
                reportPax("Phone AutoBatchSettlement hax auth transaction")
            } else if ((model.getUnsettledListState().value?.paying_order_count ?: 0) > 0) {
                ToastUtils.showShort(R.string.payment_terminal_batch_disabled_pending)
                reportPax("Phone AutoBatchSettlement has pending transaction")
            } else if (hasSupportedAuthTransaction(model.getUnsettledTransactions())) {
                ToastUtils.showShort("autoBatchSettlementPeriodically")
            } else {
                model.settleWithRetry(activity, true)
            }
        }

        /**
         * Missing user or shop info is logged as an empty string.
         */
        private suspend fun reportPax(data: String) {
            val userInfo = model.userRepository.getUserInfoFromLocal()
            val shopName = userInfo?.user?.shopName ?: ""
            val shopInfo = model.shopRepository.getShopInfoFromLocal()
            val storeCode = shopInfo?.store_code ?: ""
            NetLogger.writeLog(
                "PAX", mapOf<String, Any?>(
                    "data" to data,
                    "shopName" to shopName,
                    "shopStoreCode" to storeCode,
                    "deviceId" to model.getTerminalNameState().value
                )
            )
        }

        //保存结算记录到本地
        private suspend fun saveSetting(now: Calendar) {
            // Mutates the state object in place, so both the JSON save and the DataCacheUtil copy
            // carry the new time.
            val setting = model.getAutoBatchSettingState().value!!
            setting.lastAutoSettlementTime = now.time
            var key = "AutoBatchSettlementSettingForSale"
            val app = Utils.getApp()
            try {
                CacheStore.put(app, key, GsonUtils.toJson(model.getAutoBatchSettingState().value))
            } catch (e: Exception) {
                // A failed save is logged only when the key is registered with CacheKeyRegistry,
                // otherwise it is swallowed. The DataCacheUtil update below runs either way.
                if (CacheKeyRegistry.getKeys().contains(key)) {
                    val logger = NetLogger.Companion
                    logger.writeLog(
                        "Exception", mapOf<String, Any?>(
                            "func" to "saveModel",
                            "key" to key,
                            "errName" to e.javaClass.simpleName,
                            "errMsg" to e.message,
                            "stackTrace" to logger.callStackText()
                        )
                    )
                }
            }
            DataCacheUtil.autoBatchSettlementSetting = model.getAutoBatchSettingState().value
        }
    }

    fun run() {
        val startTime = Ref.ObjectRef<Date?>()
        startTime.element = Date()
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        val currentTime = Ref.ObjectRef<String?>()
        currentTime.element = format.format(startTime.element)
        if (AppConfigHelper.isDevBuild()) {
            Log.d(
                "AutoBatchSettlement",
                "Cancel Job = ${jobRef.element}, Current Time: ${currentTime.element}!"
            )
            ToastUtils.showShort("AutoBatchSettlementPeriodically Cancel Job！ job = ${jobRef.element}, Current Time: ${currentTime.element}!")
        }
        // Because the loop runs in viewModelScope, it ends when that scope is cancelled, and run()
        // receives this scope so it can test isActive.
        jobRef.element = model.viewModelScope.launch {
            AutoSettlementLoop(currentTime, jobRef, model, activity, startTime, format).run(this)
        }
        // The loop reads jobRef only for its dev-build logs.
        AppStateHolder.setCurrentState(jobRef.element)
    }

}
