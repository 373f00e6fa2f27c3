/*
 * Keeps the shared printer status state in step with the current shop's printers. Once its
 * lifecycle owner is created, it reads the stored user's shop, observes that shop's printer list
 * and copies each emission into the status repository's list and serial-keyed map. Every refresh
 * event repeats the lookup, so a changed shop is picked up.
 */
package com.fensaren.data.printer.work

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.entity.PrinterEntity
import app.events.ShopRefreshBus
import kotlinx.coroutines.launch
import app.printing.PrintState

class PrintStatusViewModel(
    private val printStatusWorkListRepository: PrintState,
    private val printerRepository: PrinterRepository,
    private val printerStatusRepository: PrintState,
    private val userRepository: UserRepository,
) : ViewModel(), DefaultLifecycleObserver {


    /**
     * Clearing before adding makes the list mirror the latest emission exactly; map entries are
     * keyed by serial, so a duplicate serial keeps the later printer.
     */
    private fun applyPrinterList(list: List<PrinterEntity>) {
        printerStatusRepository.printers.clear()
        printerStatusRepository.printersBySn.clear()
        printerStatusRepository.printers.addAll(list)
        printerStatusRepository.printers.forEach { printerStatusRepository.printersBySn[it.sn] = it }

        // An existing selection is kept as is; only with no selection and a non-empty list does
        // the first printer, at index 0, become selected.
        if (printerStatusRepository.selectedSn.value == null && printerStatusRepository.printers.isNotEmpty()) {
            printerStatusRepository.selectPrinter(printerStatusRepository.printers[0].sn)
        }
    }

    fun observePrinters(owner: LifecycleOwner) {
        viewModelScope.launch {
            val userInfoModel = userRepository.getUserInfoFromLocal()
            // With no stored user or shop, the empty string is used as the shop id.
            val shopId = userInfoModel?.user?.shopId ?: ""
            val printerObserver = Observer<List<PrinterEntity>> { list ->
                applyPrinterList(list)
            }
            var printersLiveData = printerRepository.observePrinters(shopId)
            printersLiveData.apply {

                observe(
                    owner,
                    printerObserver,
                )
            }
            // Each emission re-reads the shop and observes its printers again
            ShopRefreshBus.refreshFlow.collect {
                val userInfoModel = userRepository.getUserInfoFromLocal()
                val shopId = userInfoModel?.user?.shopId ?: ""
                printersLiveData.removeObserver(printerObserver)
                printersLiveData = printerRepository.observePrinters(shopId)
                printersLiveData.apply {
                    observe(
                        owner,
                        printerObserver,
                    )
                }
            }
        }
    }

    /**
     * Observation starts only once the owner this observer is registered on is created.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observePrinters(owner)
    }
}
