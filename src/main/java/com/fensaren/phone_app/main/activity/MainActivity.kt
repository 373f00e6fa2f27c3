/*
 * Hosts the app's main screen and routes live order events from a WebSocket into order lists,
 * table badges, auto printing and alert sounds. On creation it builds the pager and Compose areas,
 * opens the socket, starts view-model refreshes and begins collecting shop-refresh events. Socket
 * messages are dispatched by msg_type in two passes, one in a coroutine for suspending syncs and
 * one inline for printing and sound. Shop reloads rerun the same setup, after first removing any
 * existing fragments. Saved fragment state is discarded on both save and restore, so fragments are
 * always rebuilt rather than restored.
 */
package com.fensaren.phone_app.main.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import callservice.CallServiceBus
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.BarUtils
import com.fensaren.data.change_schedule.model.AutoBatchSettlementSettingModel
import com.fensaren.export_db.entity.CustomData
import com.fensaren.phone_app.R
import com.fensaren.phone_app.databinding.ActivityMainBinding
import com.fensaren.phone_app.main.adapter.MainPagerAdapter
import com.fensaren.phone_app.main.ui.view.MainTopLayerView
import com.fensaren.phone_app.main.ui.view.NavigationBarKt
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.phone_app.main.view_model.WebSocketViewModel
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.order.model.CallServiceEventModel
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.table.model.TableBadgeEventModel
import com.fensaren.talmero.websocket.model.WebSocketEventModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.AutoPrintViewModel
import com.fensaren.project_common.cache.CacheStore
import app.common.util.AppConfigHelper
import app.events.ShopRefreshBus
import app.pax.CacheKeys
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.LogUtil
import notification.NotificationController
import talmero.order.filter.OrderRemoteSource
import app.printer7.PrinterIdGenerator
import app.receipt.ReceiptSettings
import app.common.SharedConfig
import app.sound.SoundPlayer
import events.EventFlows

class MainActivity : Hilt_MainActivity() {
    private val mainViewModel: MainViewModel by viewModels()
    private val webSocketViewModel: WebSocketViewModel by viewModels()
    private val autoPrintViewModel: AutoPrintViewModel by viewModels()
    private val settlementViewModel: SettlementViewModel by viewModels()
    private val shiftViewModel: ShiftViewModel by viewModels()

    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    var soundPlayer: SoundPlayer? = null

    /**
     * Runs in a coroutine so the shop and user loads finish before the pager and Compose areas are
     * built. Old fragments are removed first so a reload starts with no leftover pages.
     */
    private fun initData() {
        lifecycleScope.launch {
            mainViewModel.refreshShopData()
            shiftViewModel.loadCurrentUser()
            clearFragments()
            // The pager holds a single page built from the current orderFlow value, with swiping
            // turned off.
            binding.viewPager.adapter = MainPagerAdapter(
                this@MainActivity,
                listOf(mainViewModel.orderFlow.value)
            )
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.offscreenPageLimit = 1

            binding.navigationTab.setContent {
                NavigationBarKt.NavigationBar()
            }
            binding.layerTop.setContent {
                MainTopLayerView()
            }
            ReceiptSettings.loadNotificationSound(this@MainActivity)
            ReceiptSettings.loadReceiptSetting(this@MainActivity)

            // In dev builds the cached shop key is copied into SharedConfig, using the given
            // default when nothing is cached.
            if (AppConfigHelper.isDevBuild()) {
                val shopKey = CacheStore.getString(this@MainActivity, CacheKeys.getIpKey(), "")
                SharedConfig.storedValue = shopKey
            }
        }
    }

    //WebSocket事件处理
    private val webSocketEventCallback: (WebSocketEventModel) -> Unit = this::handleWebSocketEvent

    /**
     * A message type can match both blocks. For example, "OrderPin:NewOrder:DineIn" syncs orders
     * and filters and updates badges in the coroutine, and it also plays the sound inline.
     * "OrderPin:FenveTix:Notify" both emits a new call event and plays the sound.
     */
    private fun handleWebSocketEvent(event: WebSocketEventModel) {
        lifecycleScope.launch {
            when (event.msg_type) {
                "OrderPin:FenveTix:Handle" -> {
                    CallServiceBus.emitCallServiceHandled()
                }

                "OrderPin:FenveTix:Notify" -> {
                    CallServiceBus.emitCallServiceNew(CallServiceEventModel(event.biz_id))
                }

                "OrderPin:Order:Update",
                "OrderPin:NewOrder:SubOrder",
                "OrderPin:NewOrder:DineIn" -> {
                    // Orders are synced before filters, and badges are handled after both finish,
                    // because each call is awaited in turn.
                    OrderRemoteSource.syncOrders()
                    OrderRemoteSource.syncFilters()
                    handleCustomData(event)
                }
            }
        }
        when (event.msg_type) {
            "OrderPin:Printer:LocalPrinter:Sync" -> mainViewModel.uploadPrinters()
            "OrderPin:Print:LocalAutoPrint" -> {
                // An id is generated for every LocalAutoPrint message, even when the printer check
                // below fails.
                val uuid = PrinterIdGenerator.generateId5555()
                // Printing happens only when the printer is enabled and custom_data_type is
                // 100001. A JSON parse or print failure is logged and goes no further.
                if (mainViewModel.isPrinterEnabled() && event.custom_data_type == 100001)
                    try {
                        autoPrintViewModel.autoPrintOnOrder(
                            GsonUtils.fromJson(
                                event.custom_data,
                                CustomData::class.java
                            ), uuid
                        )
                    } catch (exception: Exception) {
                        LogUtil.e("auto print error: $exception")
                    }
            }

            "OrderPin:FenveTix:Notify",
            "OrderPin:NewOrder:SubOrder",
            "OrderPin:NewOrder:DineIn",
            "OrderPin:NewOrder:Delivery",
            "OrderPin:NewOnlineOrder:Delivery" ->
                if (ReceiptSettings.notificationSoundState.value)
                    soundPlayer?.play()
        }
    }

    /**
     * Any type other than 100002 refreshes every table badge. Type 100002 updates one badge with
     * the event's biz_id. For example, table_id "" and new_order_table_id "T5" give an update for
     * T5.
     */
    private suspend fun handleCustomData(event: WebSocketEventModel) {
        if (event.custom_data_type != 100002) {
            EventFlows.emitTableBadgeEvent(TableBadgeEventModel(null, null))
        } else {
            try {
                val customData = GsonUtils.fromJson(event.custom_data, CustomData::class.java)
                val tableId = if (customData.table_id.isBlank()) {
                    customData.new_order_table_id
                } else {
                    customData.table_id
                }
                EventFlows.emitTableBadgeEvent(
                    TableBadgeEventModel(tableId, event.biz_id)
                )


            } catch (ex: Exception) {
                // A malformed payload is logged, and no badge is changed.
                LogUtil.e("webSocketEventCallback custom_data_type == 100002 error: $ex")
            }
        }
    }

    private fun reloadShop() {
        mainViewModel.showDialog()
        initData()
    }

    /**
     * Collection lives in lifecycleScope and only runs while the activity is at least created, so
     * it stops when the activity is destroyed.
     */
    private fun observeEvents() {
        lifecycleScope.launchWhenCreated {
            ShopRefreshBus.refreshFlow.collect(EventCollector(this@MainActivity))
        }
    }

    //事件处理
    private class EventCollector(
        private val activity: MainActivity
    ) : FlowCollector<EventModel<*>?> {

        override suspend fun emit(value: EventModel<*>?) {
            handleEvent(value)
        }

        private fun handleEvent(model: EventModel<*>?) {
            model?.let {
                when (it.event) {
                    "refresh_shop" -> {
                        activity.reloadShop()
                    }

                    "main_event_auto_batch_settlement_config" -> {
                        // The new config is set in state before auto settlement is started.
                        activity.settlementViewModel.getAutoBatchSettingState().value =
                            it.data as AutoBatchSettlementSettingModel
                        activity.settlementViewModel.startAutoSettlement(activity)
                    }
                }
            }
        }
    }

    /**
     * Order in this method: the socket callback is wired after initData has launched, and the
     * sound player is created before events are observed.
     */
    private fun initialize() {
        initData()
        webSocketViewModel.connect(webSocketEventCallback)
        mainViewModel.observeAppState(this)
        mainViewModel.startPeriodicRefresh()
        soundPlayer = SoundPlayer(this, R.raw.notification_sound)
        observeEvents()
        settlementViewModel.loadAutoSettingAndInit(this)
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        BarUtils.setStatusBarColor(this, 0)
    }

    /**
     * Only request code 257 with RESULT_OK triggers a shop reload. Other results are passed to
     * super only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 257 && resultCode == RESULT_OK) {
            lifecycleScope.launch {
                reloadShop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initialize()
        requestLocationPermission()
    }

    /**
     * Only the fine permission is checked. If it is missing, both fine and coarse are requested
     * together with request code 1. If it is granted, nothing is requested.
     */
    private fun requestLocationPermission() {
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissions.toTypedArray(),
                1
            )
        }
    }

    /**
     * The socket, sound player and notifications are released before super so no event handler
     * outlives the activity.
     */
    override fun onDestroy() {
        webSocketViewModel.disconnect()
        soundPlayer?.release()
        NotificationController.stop()
        NotificationController.clear()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // An empty bundle is passed in place of the saved one, so nothing from the previous
        // instance is restored.
        super.onRestoreInstanceState(Bundle())
    }

    override fun onResume() {
        // Shift info is reloaded on every resume, including the first one after onCreate.
        shiftViewModel.reloadShiftInfo()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clearing this key before super stores no fragment state. The pager is then rebuilt from
        // scratch in initData.
        outState.putBundle("android:support:fragments", null)
        super.onSaveInstanceState(outState)
    }

    /**
     * 移除所有碎片
     */
    private fun clearFragments() {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments

        // Returns early when there is nothing to remove, so no empty transaction is made.
        if (fragments.isEmpty()) return

        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { fragment ->
            transaction.remove(fragment)
        }
        // Runs immediately so the new adapter sees no old fragments. The allowing-state-loss form
        // avoids an exception if state has already been saved.
        transaction.commitNowAllowingStateLoss()
    }
}
