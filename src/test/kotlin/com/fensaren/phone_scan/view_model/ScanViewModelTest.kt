package com.fensaren.phone_scan.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crm.CrmApi
import com.fensaren.data.Repositories
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.phone_scan.activity.QrCodeAnalyzer
import com.google.zxing.BarcodeFormat
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scanned QR code goes to the job the scan was opened for: a cloud printer's serial number, or a universal code. */
@RunWith(RobolectricTestRunner::class)
class ScanViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val viewModel = with(Repositories(context) { null }) {
        ScanViewModel(user, shop, table, CRMRepository(retrofit.create(CrmApi::class.java)))
    }

    /** The texts the scan screen's decoder reads from a camera frame showing a QR code of [text]. */
    private fun scan(text: String): List<String> {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val pixels = IntArray(240 * 240) { if (matrix.get(it % 240, it / 240)) 0xFF000000.toInt() else -1 }
        return QrCodeAnalyzer.decode(RGBLuminanceSource(240, 240, pixels)).map { it.text }
    }

    @Test
    fun aPrinterCodeGivesItsSerialNumber() {
        viewModel.startScan("bind_cloud_printer")
        scan("SN: 12-ab").forEach { viewModel.onScanResult(it) }
        assertEquals("web_page_scan_success", viewModel.eventFlow.value?.event)
        assertEquals("SN12ab", viewModel.eventFlow.value?.data)
    }

    @Test
    fun anUnknownUniversalCodeIsRefused() {
        viewModel.startScan("universal")
        scan("""{"action":"open"}""").forEach { viewModel.onScanResult(it) }
        assertEquals("toast", viewModel.eventFlow.value?.event)
        assertEquals(context.getString(com.fensaren.phone_scan.R.string.scan_invalid_code), viewModel.eventFlow.value?.data)
    }
}
