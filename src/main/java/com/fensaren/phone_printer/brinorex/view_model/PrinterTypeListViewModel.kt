/*
 * Holds the shop id and two Compose states, the local printer count and the cloud printer total,
 * each filled by a coroutine in viewModelScope. loadShopAndCloudTotal reads the stored shopId and
 * fetches the cloud total, while loadPrinterCount reads the stored shopId when none is held yet
 * and counts universal receipt printers for it.
 */
package com.fensaren.phone_printer.brinorex.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import kotlinx.coroutines.launch

class PrinterTypeListViewModel(
    private val userRepository: UserRepository,
    private val printerRepository: PrinterRepository,
    private val cloudPrinterRepository: CloudPrinterRepository,
) : ViewModel() {

    /**
     * This stays empty until loadShopAndCloudTotal's or loadPrinterCount's coroutine sets it, and
     * falls back to empty when no user or shop id is stored locally.
     */
    var shopId: String = ""

    fun getPrinterCountState() = printerCount
    private val printerCount: MutableState<Int> = mutableStateOf(0)

    fun loadPrinterCount() {
        viewModelScope.launch {
            if (shopId.isEmpty()) {
                shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
            }
            printerCount.value = printerRepository.findUniversalReceipt(shopId).size
        }
    }

    fun getCloudPrinterTotalState() = cloudPrinterTotal
    private val cloudPrinterTotal: MutableState<Int> = mutableStateOf(0)

    fun loadShopAndCloudTotal() {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            shopId = userInfo?.user?.shopId ?: ""

            val shopPrinters = cloudPrinterRepository.getShopPrinters(shopId)
            // On failure the total keeps its previous value, 0 at first.
            if (shopPrinters.isSuccess) {
                cloudPrinterTotal.value = shopPrinters.getOrThrow().total
            }
        }
    }
}
